package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

/**
 * Stand-in for the ActiveAndroid ORM (not served): a small working one over Android's SQLite.
 * Each registered model class gets a table with an "Id" key and one text column per @Column field.
 */
public final class ActiveAndroid {

    static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        if (database != null) {
            database.close();
        }
        database = configuration.context.openOrCreateDatabase(configuration.databaseName, Context.MODE_PRIVATE, null);
        for (Class<? extends Model> type : configuration.models) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(Model.table(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : Model.columns(type)) {
                // Every column is TEXT in this stub; ActiveAndroid picks the SQLite type from the
                // field's type.
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(" TEXT");
            }
            database.execSQL(sql.append(")").toString());
        }
    }
}
