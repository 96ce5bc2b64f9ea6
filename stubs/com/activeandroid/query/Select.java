package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's query builder: one model class, an optional where clause with its
 * arguments, and the first matching row.
 */
public class Select {

    private Class<? extends Model> type;
    private String where;
    private String[] arguments;

    /**
     * In ActiveAndroid, from returns a From object, which holds where and executeSingle.
     */
    public Select from(Class<? extends Model> type) {
        this.type = type;
        return this;
    }

    public Select where(String clause, Object... arguments) {
        where = clause;
        this.arguments = new String[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            this.arguments[i] = String.valueOf(arguments[i]);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        return (T) Model.first(type, where, arguments);
    }
}
