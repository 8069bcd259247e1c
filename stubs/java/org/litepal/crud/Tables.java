// Part of the LitePal stand-in (internal, not a LitePal API): the one SQLite database "litepal.db" and a small
// reflection mapper, a table per model class (lower-case simple name) with an integer primary key id and a
// column per own non-static non-transient String/int/long/boolean/float/double field; values only as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Tables {

    private static SQLiteOpenHelper helper;

    private Tables() {
    }

    public static void open(Context context) {
        // The database is fixed at version 1 with empty create and upgrade hooks, unlike LitePal,
        // which takes its name, version and mapped classes from litepal.xml and upgrades tables
        // when the version rises.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static <T> List<T> findAll(Class<T> type, long... ids) {
        String selection = null;
        String[] args = null;
        if (ids.length > 0) {
            args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                args[i] = String.valueOf(ids[i]);
            }
            selection = "id IN (" + String.join(",", Collections.nCopies(ids.length, "?")) + ")";
        }
        List<Field> fields = columns(type);
        List<T> rows = new ArrayList<>();
        try (Cursor c = db(type).query(table(type), null, selection, args, null, null, "id ASC")) {
            while (c.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                LitePalSupport.setId((LitePalSupport) row, c.getLong(c.getColumnIndexOrThrow("id")));
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(row, c.getString(i));
                    else if (t == int.class) f.setInt(row, c.getInt(i));
                    else if (t == long.class) f.setLong(row, c.getLong(i));
                    else if (t == boolean.class) f.setBoolean(row, c.getInt(i) != 0);
                    else if (t == float.class) f.setFloat(row, c.getFloat(i));
                    else f.setDouble(row, c.getDouble(i));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** The writable database, with the model's table created if missing. */
    static SQLiteDatabase db(Class<?> type) {
        // Tables appear on a model's first use and an existing table is never altered, so a field
        // added later gets no column; LitePal instead creates tables for the listed classes and
        // adds columns on upgrade.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(type)) {
            Class<?> t = f.getType();
            String sqlType = t == String.class ? "TEXT" : (t == float.class || t == double.class) ? "REAL" : "INTEGER";
            sql.append(", ").append(f.getName()).append(' ').append(sqlType);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof String) values.put(f.getName(), (String) v);
                else if (v instanceof Integer) values.put(f.getName(), (Integer) v);
                else if (v instanceof Long) values.put(f.getName(), (Long) v);
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Float) values.put(f.getName(), (Float) v);
                else values.put(f.getName(), (Double) v);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            Class<?> t = f.getType();
            boolean mapped = t == String.class || t == int.class || t == long.class || t == boolean.class
                    || t == float.class || t == double.class;
            if (mapped && (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }
}
