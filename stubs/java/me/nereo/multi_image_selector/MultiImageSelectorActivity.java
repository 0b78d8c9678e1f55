// Stand-in for nereo's multi-image-selector (the gallery picker): with no UI, it returns the newest
// images found on the device through MediaStore, up to max_select_count, as "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra("max_select_count", 9);
        ArrayList<String> result = new ArrayList<String>();
        String[] column = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (result.size() < max && cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
            cursor.close();
        }
        if (result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        }
        finish();
    }
}
