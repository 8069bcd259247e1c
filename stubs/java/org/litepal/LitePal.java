// Stand-in for LitePal's entry point: opens the one database and reads rows back into model objects.
package org.litepal;

import android.content.Context;
import java.util.List;
import org.litepal.crud.Tables;

public class LitePal {

    public static void initialize(Context context) {
        Tables.open(context);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return Tables.findAll(modelClass, ids);
    }
}
