/*
 * Posts a form map, with an optional image file, to the server endpoint in the background while a
 * progress dialog is shown. doInBackground reduces the outcome to one of three strings, and
 * onPostExecute turns that into a toast and dismisses the dialog. The constructor shows the
 * dialog, so the task must be created on the UI thread.
 */
package com.gallavik.ynt.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.gallavik.ynt.R;
import com.gallavik.ynt.widget.Constans;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class FabuTask extends AsyncTask<Map<String, String>, Void, String> {
    ProgressDialog dialog;
    Context context;
    private String path;

    public FabuTask(Context con) {
        // The last two arguments make the dialog indeterminate and cancelable.
        dialog = ProgressDialog.show(con, null, "正在加载数据，请稍候...", true,
                true);
        this.context = con;
    }

    @Override
    protected String doInBackground(Map<String, String>... params) {
        // 网络请求
        path = Constans.ROOT_URL + "index.php/Buy_sell_information/addInformation";
        // Only the first map passed to execute is used.
        Map<String, String> params1 = params[0];
        String one = "one";
        String two = "two";
        String three = "three";
        // Returns "one" when title or content is missing or empty.
        if (params1.get("title") == null || params1.get("title").equals("") || params1.get("content") == null || params1.get("content").equals("")) {
            return one;
        } else {
            // When path_img is present, the file is sent under the part name "file_pic" along with
            // the text fields.
            if (params1.get("path_img") != null) {
                File file = new File(params1.get("path_img"));

                // 声明一个HashMap，存文件
                Map<String, File> files = new HashMap<String, File>();
                files.put("file_pic", file);
                try {
                    boolean status = UploadUtil.post(path, params1, files);
                    if (status) {
                        return two;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    boolean status = UploadUtil.post(path, params1, null);
                    if (status) {
                        return two;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns "three" when the post returns false or throws an IOException.
            return three;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // result is never null, since doInBackground always returns one of the three strings.
        if (result.equals("two")) {
            Toast.makeText(context, R.string.success, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } else if (result.equals("one")) {
            Toast.makeText(context, "发送数据不能为空", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } else {
            Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
