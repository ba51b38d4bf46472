/*
 * SQLite helper that opens a version-1 database file and, on first creation, builds a single
 * configs table of key/value text columns with an autoincrement id.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class ConfigDatabase extends SQLiteOpenHelper
{
    /**
     * Maps each table name to its key and value column names, filled in by the constructor.
     */
    private HashMap<String,String[]> tables = new HashMap<String,String[]>();
    
    public ConfigDatabase( Context context )
    {
        super( context, "mglxx240729.db", null, 1 );
        // 下面配置表相关信息
        this.tables.put( "configs", new String[]{ "config_key", "config_value" } );
    }
    
    @Override
    public void onCreate( SQLiteDatabase db )
    {
        String[] items = new String[]{
            "create table configs (id integer primary key autoincrement,config_key varchar(255),config_value varchar(255))"
        };
        // Statements run in array order, once, when the database file is first created.
        for ( String item : items )
        {
            db.execSQL( item );
        }
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
    {

    }
}
