/*
 * Lists every file under Constant.APP_ROOT_PATH, subfolders included, with the most recently
 * modified first. Tapping a file shows its tail in a dialog. The title's send button calls
 * ProtocolUtils.sendLog to package the logs while a waiting dialog is shown.
 */
package com.torrario.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solmeza.multi.ble.SendLogListener;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.Constant;
import com.torrario.R;
import com.torrario.activity.base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述: 日志收集：列出手环通信和运行日志文件，点击查看内容，右上角打包发送
 */
public class SeeLogActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 查看时最多显示文件末尾的字节数 */
	private static final int MAX_SHOW_BYTES = 32 * 1024;

	private ListView logListView;
	/**
	 * The list is kept in the same order as the adapter's names, so a row position indexes
	 * straight into it.
	 */
	private List<File> logFiles = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logListView = (ListView) findViewById(R.id.activity_see_log_listview);
		logListView.setOnItemClickListener(this);
		titleRightTv.setOnClickListener(this);
		titleMiddleTv.setText(R.string.see_log);
		titleRightTv.setText(R.string.send_log);
		titleRightTv.setVisibility(View.VISIBLE);
		loadLogFiles();
	}

	/**
	 * 日志目录下的所有文件，新的在前
	 */
	private void loadLogFiles() {
		logFiles.clear();
		// listFiles gives null for a missing folder, and collectFiles treats that as empty, so the
		// list is simply empty.
		collectFiles(new File(Constant.APP_ROOT_PATH), logFiles);
		Collections.sort(logFiles, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				// Swapping the arguments sorts by lastModified in descending order, newest first.
				return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
			}
		});
		List<String> names = new ArrayList<String>();
		for (File file : logFiles) {
			names.add(file.getName());
		}
		logListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private void collectFiles(File dir, List<File> files) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : Arrays.asList(children)) {
			if (child.isDirectory()) {
				collectFiles(child, files);
			} else {
				files.add(child);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes logFiles because the adapter was built from it in the same order.
		File file = logFiles.get(position);
		new AlertDialog.Builder(this).setTitle(file.getName()).setMessage(readTail(file))
				.setPositiveButton(R.string.confirm, null).show();
	}

	private String readTail(File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// Only the last MAX_SHOW_BYTES are read. For example, a 40960-byte file skips 8192
			// bytes and reads 32768, while a smaller file skips nothing.
			long skip = Math.max(0, file.length() - MAX_SHOW_BYTES);
			in.skip(skip);
			byte[] buffer = new byte[(int) (file.length() - skip)];
			int length = in.read(buffer);
			// Only the bytes this single read returned are decoded, and an empty file gives an
			// empty message.
			return length > 0 ? new String(buffer, 0, length, "UTF-8") : "";
		} catch (IOException e) {
			// On a read error the dialog shows the exception message instead of the file contents.
			return e.getMessage();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.activity_title_right_tv) {
			showWaitingDialog(getString(R.string.please_wait));
			// 打包完成后打开选择发送方式的界面
			ProtocolUtils.getInstance().sendLog(this, new SendLogListener() {
				@Override
				public void onFinish() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Closing the dialog is posted to the UI thread, because the dialog
							// must be closed there and onFinish may run on another thread.
							closeWaitingDialog();
						}
					});
				}
			});
		}
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_see_log);
	}

	@Override
	protected void findSlideShowView() {
	}

	@Override
	protected void onMainTitleRightButtonClick() {
	}
}
