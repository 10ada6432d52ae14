/*
 * Supplies the cells of one emoticon page to a grid view. Each position is a face file name, a
 * blank filler or the delete icon. The cell shows the image from a local folder or the assets, and
 * holds the text "[emot:name]", which the widget's click listener reads back to decide what to
 * insert or delete.
 */
package tv.douyu.view.view.faceinput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.HeaderGridView;

public class FaceGVAdapter extends BaseAdapter {
    private static final String TAG = "FaceGVAdapter";
    private List<String> faces;
    private Context context;

    public FaceGVAdapter(List<String> faces, Context ctx) {
        this.faces = faces;
        this.context = ctx;
    }

    /**
     * Drops the Context reference; getView inflates with this context, so the adapter must not
     * bind views after this call.
     */
    public void clearContext() {
        this.context = null;
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // During HeaderGridView measuring, cells are only inflated with their holder and no image
        // or text is bound, so measuring loads no pictures.
        if (parent instanceof HeaderGridView && ((HeaderGridView) parent).isMeasuring()) {
            if (convertView == null) {
                ViewHodler hodler = new ViewHodler();
                convertView = LayoutInflater.from(context).inflate(R.layout.view_face_gv_item, null);
                hodler.image = (CustomImageView) convertView.findViewById(R.id.face_img);
                hodler.text = (TextView) convertView.findViewById(R.id.face_text);
                convertView.setTag(hodler);
            }


        } else {
            ViewHodler hodler = null;
            if (convertView == null) {
                hodler = new ViewHodler();
                convertView = LayoutInflater.from(context).inflate(R.layout.view_face_gv_item, null);
                hodler.image = (CustomImageView) convertView.findViewById(R.id.face_img);
                hodler.text = (TextView) convertView.findViewById(R.id.face_text);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }


            try {
                String uri;
                // Names starting with "dy" use the local image folder when the file exists there,
                // and otherwise the asset image folder.
                if (faces.get(position).startsWith("dy")) {
                    String imgFile = DisPlayUtil.getLocalImageDir(2) + File.separator + faces.get(position);
                    if (new File(imgFile).exists()) {
                        MasterLog.c("cici12", "从本地读取s");
                        uri = "file://" + imgFile;
                    } else {
                        MasterLog.c("cici12", "从assets读取s");
                        uri = "assets://" + DisPlayUtil.getAssetImageDir(2) + File.separator + faces.get(position);
                    }
                } else {
                    // Other names, including the filler and delete icons, load from the "face"
                    // asset folder.
                    uri = "assets://face" + File.separator + faces.get(position);
                }
                ImageLoader.getInstance().loadImage(hodler.image, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Bound even if image loading threw, so clicks can still identify the cell.
            hodler.text.setText("[emot:" + faces.get(position) + "]");

        }
        return convertView;
    }

    class ViewHodler {
        CustomImageView image;
        TextView text;
    }
}
