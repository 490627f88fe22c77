package com.valrotra.reading_engine.screens.pdf_screen;

import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.valrotra.reading_engine.MainActivity;
import com.valrotra.reading_engine.Model.PDFCategoryModel;
import com.valrotra.reading_engine.Model.PDFModel;
import com.valrotra.reading_engine.R;
import com.valrotra.reading_engine.UseCases.ChangeNumberOfShowedPageUseCase;
import com.valrotra.reading_engine.UseCases.ZoomUseCase;
import com.valrotra.reading_engine.adapter.CategoryRecycleViewAdapter;
import com.valrotra.reading_engine.common.BaseObservable;

import java.util.HashMap;
import java.util.Map;

/**
 * View Manged Code for controlling UI.
 * Do the UI changes and do UI listening of the view.
 */
public class PDFViewMvc extends BaseObservable<PDFViewMvc.Listener> implements OnRenderListener, CategoryRecycleViewAdapter.ItemClickListener,
        ZoomUseCase.Listener, ChangeNumberOfShowedPageUseCase.Listener {
    // region - UI element
    private final ImageView mSplashScreenImg;

    public int totalPageCount;
    private boolean isLibraryPageVisible;
    public PDFView pdfView;
    private final View rootView;
    private LinearLayout mainLayoutForBooks;

    // endregion

    // region - book library UI element
    private final ConstraintLayout bookLibraryLayout;
    public TextView bookName_txt;
    public TextView bookCategory_txt;
    public TextView bookTag_txt;
    public TextView bookDesc_txt;
    private RecyclerView rv;
    private final ImageView book_img;
    private View lastClickedBookView;
    // endregion

    // region - PDF file UI element
    public TextView page_number_txt;
    private final RelativeLayout pdfFileLayout;
    // endregion

    private static final String TAG = PDFViewMvc.class.getSimpleName();

    public View getRootView() {
        return rootView;
    }

    // The MVC interface for listening to ItemClick
    public interface Listener {
        void onItemClick(PDFModel pdfModel);
    }

    /**
     * controlling the UI.
     */
    public PDFViewMvc(MainActivity mainActivity) {

        // region - UI
        rootView = LayoutInflater.from(mainActivity).inflate(R.layout.activity_download_list, null, false);
        page_number_txt = rootView.findViewById(R.id.page_number);
        pdfView = rootView.findViewById(R.id.pdfView);
        pdfFileLayout = rootView.findViewById(R.id.pdfFileLayout);
        bookLibraryLayout = rootView.findViewById(R.id.boolLibrary);
        mSplashScreenImg = rootView.findViewById(R.id.splashScreen);

        mSplashScreenImg.setOnClickListener(view -> {
            hideSplashScreen();
        });
        // endregion

        // region - book library UI element

        bookName_txt = rootView.findViewById(R.id.bookName);
        bookCategory_txt = rootView.findViewById(R.id.bookCategory);
        bookTag_txt = rootView.findViewById(R.id.bookTag);
        bookDesc_txt = rootView.findViewById(R.id.bookDesc);
        book_img = rootView.findViewById(R.id.mainBook_img);
        // endregion
    }

    /**
     * Generate categories according to the categories that we have
     * from the provider.
     *
     * @param pdfCategoryModelHashMap - categories with the matching book according to that category.
     */
    public void generateCategory(HashMap<String, PDFCategoryModel> pdfCategoryModelHashMap) {
        // Runs on the UI thread because it adds views; each category adds a title TextView
        // followed by a horizontal RecyclerView, so children alternate text, list, text, list.
        bookLibraryLayout.post(() -> {
            for (Map.Entry<String, PDFCategoryModel> entry : pdfCategoryModelHashMap.entrySet()) {
                PDFCategoryModel pdfCategoryModel = entry.getValue();

                TextView tv = new TextView(rootView.getContext());
                tv.setText(pdfCategoryModel.getCategoryName());
                tv.setTextSize(20);
                // The same container is looked up on every pass; the delayed focus step below
                // relies on this field being set once the loop has run.
                mainLayoutForBooks = rootView.findViewById(R.id.layout);

                rv = new RecyclerView(rootView.getContext());
                rv.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                CategoryRecycleViewAdapter adapter = new CategoryRecycleViewAdapter(rootView.getContext(), pdfCategoryModel.getPdfModelList());
                adapter.setClickListener(this);
                rv.setAdapter(adapter);
                rv.setVisibility(View.VISIBLE);
                mainLayoutForBooks.addView(tv);
                mainLayoutForBooks.addView(rv);
            }
        });

        // Focuses the first book of the first category after 500 ms. Child 1 is the first
        // RecyclerView because child 0 is its title; if the map was empty, mainLayoutForBooks
        // stays null and nothing is focused.
        bookLibraryLayout.postDelayed(new Runnable() {  //post delay to make sure that the views are ready
            @Override
            public void run() {
                if (mainLayoutForBooks == null) {
                    return;
                }
                // This cast relies on the text-then-list order built above.
                RecyclerView rv = (RecyclerView) mainLayoutForBooks.getChildAt(1);
                if (rv != null && rv.getChildAt(0) != null) {
                    rv.getChildAt(0).requestFocus();
                }
            }
        }, 500);

    }

    /***
     * Open PDF file
     * @param uriFile PDF file to open
     * @param onLoadCompleteListener callback when the file load complete
     */
    public void openPDFFile(Uri uriFile, OnLoadCompleteListener onLoadCompleteListener, OnErrorListener onErrorListener) {
        // Posted so the view switch and load happen on the UI thread; the library is hidden, not
        // removed, so showBookLibraryLayout can bring it back.
        pdfView.post(() -> {
            mSplashScreenImg.setVisibility(View.GONE);
            bookLibraryLayout.setVisibility(View.INVISIBLE);
            pdfFileLayout.setVisibility(View.VISIBLE);
            pdfFileLayout.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.slid_up));
            isLibraryPageVisible = false;

            // Page indices here are zero-based, while the page counter text shown to the user is
            // one-based.
            pdfView.fromUri(uriFile).defaultPage(0) //set default page to load
                    .spacing(1)         //pages offset from each other
                    .onLoad(onLoadCompleteListener)
                    .onError(onErrorListener)
                    .onRender(this)
                    .enableSwipe(true)  //Enable view swipe
                    .swipeHorizontal(false)
                    .pageFitPolicy(FitPolicy.BOTH)
                    .enableAntialiasing(true)
                    .load();
        });
    }

    public void closePDFFile() {
        pdfView.recycle();
    }

    public void hideSplashScreen() {
        mSplashScreenImg.setVisibility(View.GONE);
    }

    // region - handle with messages
    public void showToast(String str) {
        bookLibraryLayout.post(() -> {
            Toast.makeText(rootView.getContext(), str, Toast.LENGTH_SHORT).show();
        });
    }

    public void setPages(int pagesAmount) {
        Log.d(TAG, "onInitiallyRendered() called with: nbPages = [" + pagesAmount + "]");
        this.totalPageCount = pagesAmount;
        // The counter always starts at page 1, for example "1 / 12" for a 12-page file.
        page_number_txt.setText(1 + " / " + pagesAmount);
    }

    /**
     * new_page is one-based: page 3 jumps to index 2 and shows "3 / totalPageCount".
     */
    public void changePage(int new_page) {
        pdfView.jumpTo(new_page - 1, true);
        page_number_txt.setText(new_page + " / " + totalPageCount);

    }

    public void onChangeNumberOfShowedPages(int pagesAmount) {
        Log.d(TAG, "onChangeNumberOfShowedPages() called with: pagesNumber = [" + pagesAmount + "]");
        if (pagesAmount == 1) {
            pdfView.setSwipeEnabled(true);
            pdfView.jumpTo(4);
        } else {
            pdfView.jumpTo(20);
        }

    }
    //endregion

    public void onZoom(String zoomValue) {
        // zoomValue must be a decimal number string; anything else throws NumberFormatException.
        float zoomRatio = Float.parseFloat(zoomValue);
        pdfView.zoomCenteredTo(zoomRatio, new PointF(0, 500));
    }

    @Override
    public void onInitiallyRendered(int nbPages) {
        pdfView.fitToWidth(nbPages);
    }

    public void showBookLibraryLayout() {
        pdfFileLayout.setVisibility(View.INVISIBLE);
        bookLibraryLayout.setVisibility(View.VISIBLE);
        bookLibraryLayout.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.slid_up));
        isLibraryPageVisible = true;

        // Gives focus back to the last clicked book, so remote or key navigation returns to where
        // the user left off.
        if (lastClickedBookView != null) {
            lastClickedBookView.requestFocus();
        }
    }

    public boolean isLibraryPageVisible() {
        return isLibraryPageVisible;
    }

    // region - functionality for handling with book category item click listener

    /**
     * listener for movement in the categories, and change the main book showing for matching user view.
     *
     * @param view     - book image view
     * @param pdfModel - PDFModel that has the information about the matching book.
     */
    @Override
    public void onItemFocus(View view, PDFModel pdfModel) {
        updateActiveBook(pdfModel);
    }

    /**
     * listener for book categories item click.
     * Keeps focus on the clicked book and notifies the listeners.
     *
     * @param view     - book image view
     * @param pdfModel - PDFModel that has the information about the matching book.
     */
    @Override
    public void onClick(View view, PDFModel pdfModel) {
        // The clicked view is kept so focus can return to it later; its up-focus points at itself,
        // so pressing up stays on the book.
        lastClickedBookView = view;
        lastClickedBookView.setNextFocusUpId(lastClickedBookView.getId());
        lastClickedBookView.requestFocus();
        lastClickedBookView.requestFocus();
        // Every registered listener is notified, in registration order.
        for (Listener l : getListeners()) {
            l.onItemClick(pdfModel);
        }
    }

    /**
     * Show the details of the given book.
     *
     * @param pdfModel - PDF model data.
     */
    public void updateActiveBook(PDFModel pdfModel) {
        // The tag text and the book image are not changed here.
        bookName_txt.setText(pdfModel.getFileTitle());
        bookCategory_txt.setText(pdfModel.getFileCategory());
        bookDesc_txt.setText(pdfModel.getFileDesc());
    }
}
