// Stand-in for LitePal's model base class: holds the row id; save() inserts or updates, delete() removes the row.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

public abstract class LitePalSupport {

    private long id;

    /**
     * Writes only this model's own columns; LitePal's save() also saves associated models.
     */
    public boolean save() {
        SQLiteDatabase db = Tables.db(getClass());
        String table = Tables.table(getClass());
        if (id > 0) {
            return db.update(table, Tables.values(this), "id = ?", new String[] {String.valueOf(id)}) > 0;
        }
        long rowId = db.insert(table, null, Tables.values(this));
        if (rowId > 0) {
            id = rowId;
        }
        return rowId > 0;
    }

    public int delete() {
        if (id <= 0) {
            return 0;
        }
        int n = Tables.db(getClass()).delete(Tables.table(getClass()), "id = ?", new String[] {String.valueOf(id)});
        id = 0;
        return n;
    }

    static void setId(LitePalSupport model, long id) {
        model.id = id;
    }
}
