/*
 * Lets the user pick a document, either from a list of local files or through the system content
 * picker, and returns it to the caller as a result Uri. onCreate starts a FileLoaderTask on a new
 * thread for the root of external storage. The documents list backs the adapter, so rows added to
 * it appear once the adapter is notified. A tap on a row wraps the file in a FileProvider content
 * Uri, while a pick from the system picker is passed back as it is. Both paths set RESULT_OK and
 * finish.
 */
package com.elvalio.revechatsdk.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChooser extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public static String TAG = "FileChooser";

    private File currentDir;
    DocumentAdapter adapter;

    private RelativeLayout browseFiles;
    List<FileItem> docList = new ArrayList<FileItem>();
    /**
     * This is the adapter's backing list, and AddDocumentTask adds to it from outside this class,
     * so it has to stay the same object.
     */
    List<FileItem> documents = new ArrayList<FileItem>();
    private ListView docListView;

    /**
     * Each call builds a new task for the given directory and runs it on its own new thread, so
     * the scan does not run on the calling thread.
     */
    public void loadFileList(File path) {

        FileLoaderTask loader = new FileLoaderTask(FileChooser.this,path);
        new Thread(loader).start();

    }

    public void browseFiles(View view) {

        Intent intent = new Intent();
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"application/msword","text/plain","application/pdf"});
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, this.getString(StringIds.revechatsdk_file_chooser_instruction_msg)), 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1) {
            // A null result leaves the chooser open, and so does a cancelled pick or any other
            // request code.
            if(data == null) return;

            AppLog.logDebug(TAG, "File Path : " + data.getData());
            Intent intent = new Intent();
            // Here "GetPath" holds the picked Uri, while onItemClick stores a String path under
            // the same key, so readers have to handle both types.
            intent.putExtra("GetPath", data.getData());
            intent.setData(data.getData());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.revechatsdk_activity_file_picker);
        browseFiles = this.findViewById(ViewIds.browseFiles);
        docListView = this.findViewById(ViewIds.docListView);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        toolbar.setNavigationOnClickListener(new BackClickListener(FileChooser.this));
        // The listing starts at the root of external storage.
        currentDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        loadFileList(currentDir);
        adapter = new DocumentAdapter(FileChooser.this, LayoutIds.revechatsdk_row_document_view, documents);
        docListView.setAdapter(adapter);
        docListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through DocumentAdapter.getItem, so this is the FileItem at that
        // position in documents.
        FileItem doc = (FileItem) parent.getItemAtPosition(position);

        Intent intent = new Intent();
        intent.putExtra("GetPath", doc.getPath());
        // The system picker's caller (ChatScreen) reads the document from the result's Uri.
        intent.setData(FileProvider.getUriForFile(this, FileUtils.getFileProviderAuthority(this), new File(doc.getPath())));
        // Lets the receiving activity read the content Uri without having its own access to the
        // file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        setResult(RESULT_OK, intent);
        finish();
    }

}
