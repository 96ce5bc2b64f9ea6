package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's model: a row of its class's table, whose @Column fields are text.
 */
public abstract class Model {

    private Long id;

    /**
     * save returns nothing here, unlike ActiveAndroid's, which returns the row id.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                // Each @Column field must hold a String here; ActiveAndroid also stores numbers,
                // booleans and other types.
                values.put(field.getAnnotation(Column.class).name(), (String) field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            id = ActiveAndroid.database.insert(table(getClass()), null, values);
        } else {
            ActiveAndroid.database.update(table(getClass()), values, "Id = ?", new String[]{id.toString()});
        }
    }

    public final void delete() {
        ActiveAndroid.database.delete(table(getClass()), "Id = ?", new String[]{String.valueOf(id)});
        id = null;
    }

    static String table(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    /**
     * The first row of the class's table that the where clause (null: any) matches, or null.
     */
    public static <T extends Model> T first(Class<T> type, String where, String[] arguments) {
        Cursor cursor = ActiveAndroid.database.query(table(type), null, where, arguments, null, null, "Id", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = type.getDeclaredConstructor().newInstance();
            ((Model) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : columns(type)) {
                field.set(model, cursor.getString(cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name())));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }
}
