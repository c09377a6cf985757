// Stand-in for the Ximalaya open SDK (model.album.UpdateBatchList): answer of getUpdateBatch.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class UpdateBatchList {
    private List<UpdateBatch> list;

    public List<UpdateBatch> getList() {
        return list;
    }

    public void setList(List<UpdateBatch> list) {
        this.list = list;
    }
}
