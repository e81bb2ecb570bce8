package com.elnoren.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.elnoren.bookshelf.imports.BookFileFilter;

import java.io.File;

import org.geometerplus.android.fbreader.FBReader;

/**
 * The SDK's reader on phones: opens the book file that the intent's data names. Plain-text books
 * go to the text reader; the other formats, and books read online from their URL, need the maker's
 * native parsers, so the user is told they cannot be opened.
 */
public class ReaderEx4Phone extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		File file = data == null || data.getPath() == null ? null : new File(data.getPath());
		boolean online = file != null && "http".equals(data.getScheme());
		if (file == null || !online && !file.isFile()) {
			Toast.makeText(this, "图书文件不存在", Toast.LENGTH_SHORT).show();
		} else if (!online && BookFileFilter.isTxtFile(file)) {
			Intent intent = new Intent(this, FBReader.class);
			intent.setData(Uri.fromFile(file));
			startActivity(intent);
		} else {
			Toast.makeText(this, "暂不支持打开此格式的图书", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
