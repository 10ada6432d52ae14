package douyu.domain.extension;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Loads images through the Fresco image pipeline: a SimpleDraweeView gets the address directly,
 * any other ImageView gets the decoded bitmap on the main thread.
 */
public class ImageLoader {

    private static volatile ImageLoader instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Result of {@link #loadBitmap}. onSuccess and onFailure run on a pipeline thread; onComplete
     * follows either of them.
     */
    public interface ResultBitmap {
        void onSuccess(Bitmap bitmap);

        void onFailure(DataSource dataSource);

        void onComplete();
    }

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void loadImage(View view, String url) {
        loadImage(view, TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    /**
     * Shows a drawable resource (res:/// address for a drawee view).
     */
    public void loadImage(View view, int resId) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(resId)).build());
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    /**
     * A drawee view is set to the address, an empty one too, which clears it. A plain ImageView is
     * cleared (its background shows) until the address's picture is in, and stays so for an empty
     * address; a late picture of an earlier address is dropped, so a recycled view never shows
     * another address's picture.
     */
    public void loadImage(View view, Uri uri) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(uri);
        } else if (view instanceof ImageView) {
            final ImageView imageView = (ImageView) view;
            imageView.setTag(uri);
            imageView.setImageDrawable(null);
            if (uri == null) {
                return;
            }
            if (UriUtil.isLocalResourceUri(uri)) {
                // a drawable resource (res:<id>) is set as it is: the pipeline decodes no shape drawable
                imageView.setImageResource(Integer.parseInt(uri.getLastPathSegment()));
                return;
            }
            fetchBitmap(uri, new ResultBitmap() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may have been recycled for another address meanwhile.
                            if (bitmap != null && uri.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(DataSource dataSource) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Decodes the image at url; the bitmap handed to onSuccess is a copy that the caller owns.
     */
    public void loadBitmap(String url, ResultBitmap result) {
        if (TextUtils.isEmpty(url)) {
            if (result != null) {
                result.onFailure(null);
                result.onComplete();
            }
            return;
        }
        fetchBitmap(Uri.parse(url), result);
    }

    /**
     * Fetches the image at url into the disk cache.
     */
    public void prefetch(String url) {
        if (TextUtils.isEmpty(url) || !Fresco.hasBeenInitialized()) {
            return;
        }
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
    }

    /**
     * Clears the memory and disk caches.
     */
    public void clearCache() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
    }

    /**
     * @return the size in bytes of the image disk caches
     */
    public long getCacheSize() {
        if (!Fresco.hasBeenInitialized()) {
            return 0;
        }
        long size = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        long small = Fresco.getImagePipelineFactory().getSmallImageFileCache().getSize();
        return Math.max(size, 0) + Math.max(small, 0);
    }

    private void fetchBitmap(Uri uri, final ResultBitmap result) {
        if (!Fresco.hasBeenInitialized()) {
            if (result != null) {
                result.onFailure(null);
                result.onComplete();
            }
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (result != null) {
                    // The pipeline recycles its bitmap once this returns, so the caller gets a copy.
                    Bitmap copy = bitmap == null ? null : bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                    result.onSuccess(copy);
                    result.onComplete();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (result != null) {
                    result.onFailure(dataSource);
                    result.onComplete();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }
}
