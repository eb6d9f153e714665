/*
 * Adapts ItemTouchHelper's drag callbacks to a three-call contract. Each step of a drag reports
 * the from and to adapter positions, the start of a drag reports the lifted row, and the end
 * reports the same row again.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Until;

import zalnotec.loveeffect.loveanimation.photoanimation.DesignAdp.RecyclerListAdp;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag in all four directions (the rows form a grid), no swipe. Moves, the picked row
 * and the dropped row are handed to the contract.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so onSwiped is never called.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move happened, so the contract must move the
        // row in its data for later positions to match.
        mAdapter.onRowMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is null when the drag ends (idle state); clearView reports that.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // The cast requires every holder in the list to be a RecyclerListAdp.ViewHolder.
            mAdapter.onRowSelected((RecyclerListAdp.ViewHolder) viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Called after super has reset the row's drag appearance, once the drop has settled.
        mAdapter.onRowClear((RecyclerListAdp.ViewHolder) viewHolder);
    }

    public interface ItemTouchHelperContract {

        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(RecyclerListAdp.ViewHolder myViewHolder);

        void onRowClear(RecyclerListAdp.ViewHolder myViewHolder);
    }
}
