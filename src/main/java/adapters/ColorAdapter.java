/*
 * Fills a RecyclerView with one colour swatch per colour string and reports which colour was
 * tapped. The adapter itself is the click listener of every swatch view. Binding stores the colour
 * string as the view's tag, and onClick reads that tag back and hands it to the registered
 * ColorSelectListener, if there is one.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> implements View.OnClickListener {

    public ColorAdapter(String[] colors, Context c) {
        this.colors = colors;
        context = c;
    }

    private String[] colors;

    private Context context;

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public interface ColorSelectListener {
        void onColorSelected(View view, String color);
    }

    /**
     * Null until setColorSelectListener is called, and taps made before then are dropped.
     */
    private ColorSelectListener listener = null;

    public void setColorSelectListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        public ColorViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);

        //Set the click listener
        view.setOnClickListener(this);

        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException on a string it can't parse, so every
        // entry of colors must be a colour string it accepts, such as "#RRGGBB" or "#AARRGGBB".
        holder.itemView.setBackgroundColor(Color.parseColor(colors[position]));
        // The tag is rewritten on every bind, so a recycled view reports the colour of its current
        // position when it is clicked.
        holder.itemView.setTag(colors[position]);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onColorSelected(view, (String) view.getTag());
        }
    }
}
