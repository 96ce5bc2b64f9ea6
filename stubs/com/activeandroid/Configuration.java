package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's settings: the database's name and the model classes it holds.
 */
public class Configuration {

    final Context context;
    final String databaseName;
    final List<Class<? extends Model>> models;

    private Configuration(Builder builder) {
        context = builder.context;
        databaseName = builder.databaseName;
        models = builder.models;
    }

    public static class Builder {

        private final Context context;
        private String databaseName;
        private final List<Class<? extends Model>> models = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... models) {
            this.models.addAll(Arrays.asList(models));
            return this;
        }

        /**
         * A database name left unset stays null here; ActiveAndroid falls back to the manifest or
         * its default name.
         */
        public Configuration create() {
            return new Configuration(this);
        }
    }
}
