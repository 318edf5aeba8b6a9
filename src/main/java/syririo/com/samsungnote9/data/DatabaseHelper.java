/*
 * Opens the app's SQLite file through ORMLite. It creates the two tables, UrlDetails and
 * DesignDetails, on first use and hands out their DAOs keyed by the generated integer id.
 */
package syririo.com.samsungnote9.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "wallpaper.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, UrlDetails.class);
            TableUtils.createTable(connectionSource, DesignDetails.class);
        } catch (SQLException e) {
            // onCreate can't throw checked exceptions, so a failed table creation is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Raising DATABASE_VERSION reaches this empty method, so existing tables would keep their old
     * columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // one version so far
    }

    public Dao<UrlDetails, Integer> getUrlDao() throws SQLException {
        return getDao(UrlDetails.class);
    }

    public Dao<DesignDetails, Integer> getDesignDao() throws SQLException {
        return getDao(DesignDetails.class);
    }
}
