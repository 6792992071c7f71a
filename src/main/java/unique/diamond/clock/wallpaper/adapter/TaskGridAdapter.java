/*
 * Builds one TextView cell per grid position from a done count, a total limit and two id arrays,
 * all fixed at construction. getView derives each cell's label, mark and colour from its position
 * alone, so changing the counts means giving the grid a new adapter.
 */
package unique.diamond.clock.wallpaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;

import unique.diamond.clock.wallpaper.R;

/**
 * The task grid: a cell per done task and always the cell at index totalLimit, so
 * max(doneTotal, totalLimit) + 1 cells. Cells before totalLimit are done, the cell at totalLimit is
 * active and later ones are waiting; a cell whose index is one of the task ids carries a mark.
 */
public class TaskGridAdapter extends BaseAdapter {
    private final Context context;
    private final int doneTotal;
    private final String[] idsA;
    private final String[] idsB;
    private final int totalLimit;

    public TaskGridAdapter(Context context, int doneTotal, String[] idsA, String[] idsB, int totalLimit) {
        this.context = context;
        this.doneTotal = doneTotal;
        this.idsA = idsA;
        this.idsB = idsB;
        this.totalLimit = totalLimit;
    }

    @Override
    public int getCount() {
        // Example: doneTotal 3 and totalLimit 2 give max(3, 2) + 1 = 4 cells. With both at 0 there
        // is still one cell, the active one.
        return Math.max(doneTotal, totalLimit) + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            // A cell is inflated only when no recycled one is passed in, and the cast holds only
            // if the layout's root is a TextView.
            cell = (TextView) LayoutInflater.from(context).inflate(R.layout.task_cell, parent, false);
        }
        // Ids are matched as exact strings against the zero-based position, while the label shows
        // position + 1, so id "1" marks the cell labelled 2.
        String id = String.valueOf(position);
        boolean marked = Arrays.asList(idsA).contains(id) || Arrays.asList(idsB).contains(id);
        cell.setText((position + 1) + (marked ? " *" : ""));
        int colour = position < totalLimit ? R.color.cell_done : position == totalLimit ? R.color.cell_active : R.color.cell_waiting;
        cell.setBackgroundResource(colour);
        cell.setTextColor(position < totalLimit ? Color.WHITE : Color.BLACK);
        return cell;
    }
}
