/*
 * Copies the bundled raw resource shengname into the app's data directory the first time it is
 * opened, then opens that copy. The constructor sets the static DB_PATH, which CityBDWork reads to
 * locate the same file.
 */
package com.gallavik.ynt.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.ynt.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {

    /**
     * Static, so every construction overwrites it for all readers, CityBDWork included.
     */
    public static String DB_PATH;
    public static final String DB_SHENG_NAME = "shengname.db";
    private final int BUFFER_SIZE = 400000;
    private Context mContext;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.mContext = context;
        DB_PATH = context.getApplicationInfo().dataDir;

    }

    public void openDateBase() {
        // Assigns the private method's result, which stays null when the file already existed
        // before this call.
        this.database = this.openDateBase(DB_PATH + "/" + DB_SHENG_NAME);

    }

    //读取shengname.db数据库文件
    private SQLiteDatabase openDateBase(String dbfile) {
        File file = new File(dbfile);
        // When the file exists, nothing is opened and the current field is returned, which is null
        // before the first successful copy.
        if (!file.exists()) {
            //判断数据文件是否存在
            InputStream stream = mContext.getResources().openRawResource(R.raw.shengname);
            //读取原始文件的的数据库文件
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(dbfile);
                //通过IO流的形式将读取的文件写入到新创建的文件中
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((count = stream.read(buffer)) > 0) {
                    //循环读取
                    fileOutputStream.write(buffer, 0, count);
                    //写入
                }
                fileOutputStream.close();
                stream.close();
                return SQLiteDatabase.openOrCreateDatabase(dbfile, null);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached both when the file already existed and after an I/O error during the copy.
        return database;
    }


    public void closeDatabase() {
        // Does nothing if no database was ever opened.
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
        }
    }

}
