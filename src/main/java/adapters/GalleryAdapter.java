/*
 * Shows a list of asset image paths in a RecyclerView, with each row decoded as a thumbnail of
 * about 200×200 pixels by BitmapLoader.loadAsset. bindItem stores the row's path as the item
 * view's tag. Because the adapter registers itself as the click listener on every view it
 * inflates, onClick can read that tag back and pass the view and path to the optional
 * OnItemClickListener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bitmaps.BitmapLoader;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> implements View.OnClickListener {

    /**
     * The array is kept as given and must not be null, because getItemCount reads its length
     * directly.
     */
    public GalleryAdapter(String[] paths,Context c){
        this.paths=paths;
        context=c;
    }

    private String[] paths;

    private Context context;

    @Override
    public int getItemCount() {
        return paths.length;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String data);
    }

    /**
     * Clicks are ignored until a listener is set.
     */
    private OnItemClickListener listener=null;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }


    public static class GalleryViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;



        public GalleryViewHolder(View itemView) {
            super(itemView);

            // The gallery row layout reuses the same image id as the sticker item.
            thumbnail=(ImageView)itemView.findViewById(R.id.item_sticker);
        }
    }

    public void bindItem(GalleryViewHolder holder, int position){

        // Decoding runs on the calling thread for every bind. loadAsset returns null when the
        // asset cannot be opened or decoded, and a null bitmap leaves the row blank instead of
        // showing a stale image.
        holder.thumbnail.setImageBitmap(
                BitmapLoader.loadAsset(
                        context, new int[] {200, 200},
                        paths[position]
                )
        );
        // The path travels with the view, so the click handler never needs the adapter position.
        holder.itemView.setTag(paths[position]);

    }

    public GalleryViewHolder inflateItem(ViewGroup parent, int viewType){

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery, parent, false);

        GalleryViewHolder vh=new GalleryViewHolder(view);

        //Set the click listener
        view.setOnClickListener(this);

        // Each holder's root view already routes clicks to onClick, which depends on the tag that
        // bindItem sets.
        return vh;
    }

    @Override
    public void onClick(View view){
        //Receiving the click when raising this method
        //Using some custom listener to send the click

        if(listener!=null){
            // The tag is always a String path, set during binding.
            listener.onItemClick(view, (String)view.getTag());
        }
    }

}
