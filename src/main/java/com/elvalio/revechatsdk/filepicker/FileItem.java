/*
 * Record of one listed file, holding its name, size, date text and path, with no setters; items
 * sort by name without regard to case.
 */
package com.elvalio.revechatsdk.filepicker;

public class FileItem implements Comparable<FileItem> {
    private String name;
    private long size;
    private String date;
    private String path;
    private String type;

    public FileItem(String name, long size, String edited_date, String path, String type) {
        this.name = name;
        this.size = size;
        this.date = edited_date;
        this.path = path;
        this.type = type;
    }

    /**
     * Compares lower-cased names, so "b.txt" sorts after "A.pdf". A null name on this item throws
     * IllegalArgumentException.
     */
    @Override
    public int compareTo(FileItem fd) {
        if (this.name != null)
            return this.name.toLowerCase().compareTo(fd.getName().toLowerCase());
        else
            throw new IllegalArgumentException();
    }

    public long getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
