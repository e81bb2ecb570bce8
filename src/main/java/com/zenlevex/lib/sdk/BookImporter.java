/*
 * Imports the book files under one directory in two background stages. start creates a fresh scan
 * task and save task and launches the scan, a depth-first walk of dir in ascending name order
 * filtered by BookFileFilter. ScanProgressListener counts each recognized book file and collects
 * the ones not yet imported into selectedFiles. When the scan ends it either reports a
 * cancellation or hands selectedFiles to the save task, whose ImportCompleteListener reports the
 * imported count. The shared completed flag blocks a second start until the run finishes or is
 * cancelled.
 */
package com.zenlevex.lib.sdk;

import android.content.Context;

import com.elnoren.bookshelf.imports.BookFileFilter;
import com.elnoren.bookshelf.imports.FileComparatorFactory;
import com.elnoren.bookshelf.imports.FileScanTask;
import com.elnoren.bookshelf.imports.ImportFile;
import com.elnoren.bookshelf.imports.ImportSaveTask;
import com.elnoren.other.dao.BookDao;
import com.elnoren.other.dao.ShelfDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

import unnamed.AsyncTaskListenerAdapter;

/**
 * 本类用于单个文件夹的导入工作
 */
public class BookImporter {
    private List<ImportFile> selectedFiles;
    private String dir;
    private int addedCount;
    private Context context;
    /**
     * Starts true so the first start() runs; it stays false from start() until a listener resets
     * it.
     */
    private boolean completed = true;
    private BookDao bookDao;
    private ShelfDao shelfDao;
    private FileScanTask scanTask;
    private ImportSaveTask saveTask;
    private String uniqueId;
    private ImportListener listener;

    public BookImporter(Context context, String dir,
                        ImportListener listener) {
        this.context = context;
        this.listener = listener;
        this.dir = dir;
        // The application object must be a BaseRoboApplication, or this cast throws.
        uniqueId = ((BaseRoboApplication)context.getApplicationContext()).getDeviceUniqueId();
        RoboInjector injector = RoboGuice.getInjector(context);
        bookDao = injector.getInstance(BookDao.class);
        shelfDao = injector.getInstance(ShelfDao.class);
    }

    /**
     * 开始导入
     */
    public boolean start() {
        // While a run is in progress nothing changes and false is returned.
        if(completed) {
            completed = false;
            // Each run gets new task objects, an empty selection and a zero counter, so nothing
            // from an earlier run carries over.
            scanTask = new FileScanTask();
            selectedFiles = new ArrayList<ImportFile>();
            addedCount = 0;
            saveTask = new ImportSaveTask(context);
            startScan();
            return true;
        }else{
            //正在执行导入
            return false;
        }
    }

    /**
     * 取消导入
     */
    public void cancel() {
        // Must follow start(), because scanTask stays null until then. The save is cancelled too
        // (it stops before its next file), and completed is reset when the cancelled task ends, so
        // no new start() runs beside it.
        scanTask.cancel(true);
        saveTask.cancel(false);
    }

    public boolean isCompleted() {
        return completed;
    }

    private void startScan() {
        scanTask.setListener(new ScanProgressListener());
        FileComparatorFactory comparatorFactory = new FileComparatorFactory();
        scanTask.setComparator(comparatorFactory.getNameUpComparator());
        scanTask.setFilter(new BookFileFilter());
        scanTask.setDFS(true);
        scanTask.setBookDao(bookDao);
        scanTask.setShelfDao(shelfDao);
        scanTask.execute(dir);
    }

    private void saveSelectedFiles() {
        if (saveTask != null) {
            saveTask.setUniqueId(uniqueId);
            saveTask.setBookDao(bookDao);
            saveTask.setShelfDao(shelfDao);
            saveTask.setSelectedFile(selectedFiles);
            saveTask.setListener(new ImportCompleteListener());
            // The save is started even when selectedFiles is empty.
            saveTask.execute();
        }
    }

    class ScanProgressListener extends AsyncTaskListenerAdapter {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.onImportStarted(dir);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A cancelled scan resets completed, reports the cancellation and never saves.
            if (scanTask.isCancelled()) {
                // completed is reset before onImportCancelled, so the listener may call start()
                // again from inside that callback.
                completed = true;
                if (listener != null) {
                    listener.onImportCancelled(dir);
                }
            } else {
                saveSelectedFiles();
            }

        }

        @Override
        public void onUpdateProgress(Object value) {
            super.onUpdateProgress(value);
            if (value != null) {
                File file = (File) value;
                // Directories are ignored, but every plain file produces a progress report,
                // including one of no recognized type, for which the count stays the same.
                if (file.isFile()) {
                    if (BookFileFilter.isPdzFile(file)) {
                        // Every recognized type is handled alike, and the cast needs the scan to
                        // report ImportFile objects. addedCount also grows for files already
                        // imported, which addImportFile leaves out: three PDFs with one already
                        // imported give addedCount 3 but two selected files.
                        addImportFile((ImportFile) file);
                        addedCount = addedCount + 1;
                    } else if (BookFileFilter.isEpubFile(file)) {
                        addImportFile((ImportFile) file);
                        addedCount = addedCount + 1;
                    } else if (BookFileFilter.isPdfFile(file)) {
                        addImportFile((ImportFile) file);
                        addedCount = addedCount + 1;
                    } else if (BookFileFilter.isTxtFile(file)) {
                        addImportFile((ImportFile) file);
                        addedCount = addedCount + 1;
                    } else if (BookFileFilter.isPdzxFile(file)) {
                        addImportFile((ImportFile) file);
                        addedCount = addedCount + 1;
                    }
                    if (listener != null) {
                        listener.onUpdateProgress(dir, addedCount);
                    }
                }
            }
        }

        private void addImportFile(ImportFile selectFile) {
            if (!selectFile.isImported()) {
                selectedFiles.add(selectFile);
            }
        }
    }

    /**
     * Tallies per-file save outcomes. Only importedCount reaches the listener, and once the scan has
     * finished completed is reset only here; a cancelled save reports the cancellation.
     */
    class ImportCompleteListener extends AsyncTaskListenerAdapter {
        /**
         * A new listener is made for each save, so these counters start at zero on every run.
         */
        private int importedCount;
        private int skippedCount;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (listener != null && saveTask.isCancelled()) {
                listener.onImportCancelled(dir);
            } else if (listener != null) {
                listener.onImportComplete(dir, importedCount);
            }
            // completed is set after the callbacks, so start() called from inside onImportComplete
            // or onImportCancelled here still returns false.
            completed = true;
        }

        @Override
        public void onUpdateProgress(Object value) {
            super.onUpdateProgress(value);
            if (value != null) {
                ImportFile file = (ImportFile) value;
                if (file.isImported()) {
                    importedCount = importedCount + 1;
                } else {
                    // A file the save task did not mark as imported counts as skipped.
                    skippedCount = skippedCount + 1;
                }
            }
        }
    }

}
