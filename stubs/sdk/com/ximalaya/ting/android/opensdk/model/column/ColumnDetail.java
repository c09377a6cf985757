// Stand-in for the Ximalaya open SDK (model.column.ColumnDetail): answer of getComlumnDetail; a
// column of content type 1 (albums) comes as ColumnDetailAlbum.
package com.ximalaya.ting.android.opensdk.model.column;

public class ColumnDetail {
    private long columnId;
    private String columnTitle;
    private int columnContentType;

    public void setColumn(long columnId, String columnTitle, int columnContentType) {
        this.columnId = columnId;
        this.columnTitle = columnTitle;
        this.columnContentType = columnContentType;
    }

    public long getColumnId() {
        return columnId;
    }

    public int getColumnContentType() {
        return columnContentType;
    }
}
