/*
 * Shows a list of PDFModel books as focusable rows, each with a title and a thumbnail.
 * onBindViewHolder loads the thumbnail from a local file under Constants.AppPATH, named after the
 * last path segment of the model's thumbnail value. If that load fails, downloadImage fetches the
 * thumbnail itself and saveImage writes it to that same file. saveImage then calls
 * notifyItemChanged, so the row is bound again and the local load is retried. Focus and click
 * events go to one ItemClickListener set through setClickListener, and a focused row also gets a
 * blue border.
 */
package com.valrotra.reading_engine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.valrotra.reading_engine.Model.PDFModel;
import com.valrotra.reading_engine.R;
import com.valrotra.reading_engine.common.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class CategoryRecycleViewAdapter extends RecyclerView.Adapter<CategoryRecycleViewAdapter.ViewHolder> {

    private static final String TAG = "CategoryRecycleViewAdapter";
    int selectedPosition = -1;

    private final Context context;
    /**
     * The caller's list is stored, not copied. Binding, getItemCount and the getters all read it
     * directly, so changes to it show only after a notify call.
     */
    private List<PDFModel> mPDFList;
    private LayoutInflater mInflater;
    /**
     * Stays null until setClickListener is called; every callback site checks for null first.
     */
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public CategoryRecycleViewAdapter(Context context, List<PDFModel> fileModel) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mPDFList = fileModel;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = mInflater.inflate(R.layout.recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    // binds the data to the views in each row
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Focusable in touch mode as well, so focus can land on a row in either input mode and the
        // focus listener below still fires to draw the border.
        holder.itemView.setFocusable(true);
        holder.itemView.setFocusableInTouchMode(true);

        holder.bookName_txt.setText(mPDFList.get(position).getFileTitle());
        // The file ID is stored as the title view's tag, next to the visible title.
        holder.bookName_txt.setTag(mPDFList.get(position).getFileID());

        // A fresh spinner is made on each bind and used as the placeholder while the thumbnail
        // file loads.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(circularProgressDrawable);
        requestOptions.error(R.drawable.pdf);
        // With no memory or disk cache, each bind decodes the file from storage again. This lets
        // the rebind after saveImage show the newly written file instead of a cached failure.
        requestOptions.skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.fitCenter();
        // File name example: a thumbnail value "a/b/cover.jpg" gives lastIndexOf('/') = 3,
        // substring(4) = "cover.jpg", so the file is AppPATH/cover.jpg. A value with no '/' gives
        // index -1 + 1 = 0, so the whole string is used.
        Glide.with(context)
                .load(new File(Constants.AppPATH, mPDFList.get(position).getFileThumb()
                        .substring(mPDFList.get(position).getFileThumb().lastIndexOf('/') + 1)))
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A missing or unreadable local file starts the download. position is the
                        // one captured at this bind. Returning false lets Glide still show the
                        // R.drawable.pdf error image meanwhile.
                        downloadImage(mPDFList.get(position), position);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into the ImageView with the
                        // cross-fade.
                        return false;
                    }
                })
                .into(holder.bookThumb_img);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reports the row's model first and then draws a 4-pixel blue
                // stroke. Losing focus swaps in a transparent stroke of the same width, which
                // clears the border.
                if (hasFocus) {
                    if (mClickListener != null)
                        mClickListener.onItemFocus(v, mPDFList.get(position));
                    GradientDrawable gd = new GradientDrawable();

                    gd.setStroke(4, Color.BLUE); // set stroke width and stroke color
                    holder.itemView.setBackground(gd);
                } else {
                    GradientDrawable gd = new GradientDrawable();

                    gd.setStroke(4, Color.TRANSPARENT); // set stroke width and stroke color
                    holder.itemView.setBackground(gd);
                }
            }
        });
        holder.itemView.setNextFocusUpId(holder.itemView.getId());
        // Clicks report the model at the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.onClick(v, mPDFList.get(position));
            }
        });

    }

    /**
     * Loads the thumbnail value directly, with Glide's default caching, into a CustomTarget. The
     * bitmap comes back to this code instead of being shown, and saveImage stores it under the
     * same file name that onBindViewHolder looks for.
     */
    void downloadImage(final PDFModel pdf, final int position) {
        File storageDir = new File(Constants.AppPATH);
        final String imageFileName = pdf.getFileThumb().substring(pdf.getFileThumb().lastIndexOf('/') + 1);

        Glide.with(context)
                .load(pdf.getFileThumb())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Works only when Glide hands back a BitmapDrawable, as it does for still
                        // images.
                        Bitmap im = ((BitmapDrawable) resource).getBitmap();
                        saveImage(im, storageDir, imageFileName, position);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
    }

    /**
     * Creates the folder if needed (mkdir makes one level only). It writes the bitmap as JPEG at
     * quality 100, whatever the source format was. On success it rebinds the row. Any exception is
     * only printed, and the row is not rebound.
     */
    private void saveImage(Bitmap image, File storageDir, String imageFileName, int position) {
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        Log.d(TAG, "saveImage() called with: image = [" + image + "]," +
                " storageDir = [" + storageDir + "], imageFileName = [" + imageFileName + "]");
        File imageFile = new File(storageDir, imageFileName);
        try {
            OutputStream fOut = new FileOutputStream(imageFile);
            // Compress into JPEG format at full quality
            image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
            // Causes onBindViewHolder to run again for this position, and that bind now finds the
            // saved file.
            notifyItemChanged(position);
            Log.d(TAG, "saveImage() called with: image= [" + image + "], " +
                    "storageDir = [" + storageDir + "], " +
                    "imageFileName = [" + imageFileName + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mPDFList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once per inflated row and reused when the holder is recycled.
         */
        TextView bookName_txt;
        ImageView bookThumb_img;

        ViewHolder(View itemView) {
            super(itemView);
            bookName_txt = itemView.findViewById(R.id.bookName);
            bookThumb_img = itemView.findViewById(R.id.bookThumb);
        }

    }

    // convenience method for getting data at click position
    public String getFileName(int id) {
        // Returns the title, not a file name, at list index id; an index outside the list makes
        // List.get throw.
        return mPDFList.get(id).getFileTitle();
    }

    public String getFileID(int id) {
        return mPDFList.get(id).getFileID();
    }

    String getItem(int id) {
        return mPDFList.get(id).getFileID();
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Replaces any earlier listener; passing null turns click and focus callbacks off.
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onClick(View view, PDFModel pdfModel);

        void onItemFocus(View view, PDFModel pdfModel);
    }
}
