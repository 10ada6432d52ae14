/*
 * Builds styled text for Android text views by appending to one SpannableStringBuilder, while a
 * cursor field, position, tracks where the next appended piece starts so that each append method
 * can put spans on exactly the characters it just added. An optional current color, set by
 * setColor or setColorResource and switched off by disableColor, is applied to plain appends.
 * Clickable pieces get a TouchableSpan, and images sit on placeholder text that is covered by
 * image spans. colorText and sizeText style text already present by searching for it. getText
 * hands out the live builder and toSpannableString hands out a copy.
 */
package tv.douyu.view.helper.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import plugin.tv.douyu.android.R;

public class RichTextBuilder {

  /**
   * Characters that image spans cover; the image hides them on screen, but they still count in
   * length() and appear in toString().
   */
  private static final String BITMAP_PLACEHOLDER = "[bitmap]";

  private SpannableStringBuilder text;
  private Context context;
  private int color;
  private boolean colorEnabled = false;
  private boolean sizeEnabled =false;
  private float textSize;
  /**
   * Offset where the next appended piece begins. Each append or insert method advances it by the
   * number of characters it added, and clear resets it to zero.
   */
  private int position = 0;

  public RichTextBuilder(Context context) {
    text = new SpannableStringBuilder();
    this.context = context;
  }

  public RichTextBuilder(Context context, CharSequence text) {
    this.text = new SpannableStringBuilder(text);
    // Starting after the initial text keeps spans from later appends off that text.
    this.position = text.length();
    this.context = context;
  }

  public RichTextBuilder appendText(CharSequence text) {
    this.text.append(text);
    // Example: with a color set and an empty builder, appendText("ab") colors 0..2 and moves
    // position to 2, and a following appendChar('c') colors 2..3.
    applyColorSpan(position, position + text.length());
    position += text.length();
    return this;
  }

  /**
   * 插入文字到一定坐标位置
   */
  public RichTextBuilder insertText(CharSequence text, int position) {
    // The parameter position shadows the field. The span goes on the inserted characters at the
    // given offset, while the field still grows by the inserted length.
    this.text.insert(position, text, 0, text.length());
    applyColorSpan(position, position + text.length());
    this.position += text.length();
    return this;
  }

  public RichTextBuilder appendTextRange(CharSequence text,
      int start, int end) {
    this.text.append(text, start, end);
    // Only end - start characters are copied, so the span and the cursor advance by that count and
    // not by text.length().
    applyColorSpan(position, position + end - start);
    position += end - start;
    return this;
  }

  public RichTextBuilder appendChar(char ch) {
    this.text.append(ch);
    applyColorSpan(position, position + 1);
    position += 1;
    return this;
  }

  public RichTextBuilder appendResourceText(int resId) {
    CharSequence text = context.getText(resId);
    appendText(text);
    return this;
  }

  /**
   * Does nothing unless a color is set. SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span's
   * start take the color, but not text inserted at its end.
   */
  private RichTextBuilder applyColorSpan(int start, int end) {
    if (colorEnabled) {
      this.text.setSpan(
          new ForegroundColorSpan(color),
          start, end,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    return this;
  }

  public RichTextBuilder setClickSpan(
      int start, int end,
      TouchableSpan.OnClickListener listener, Object... data) {

    int colorRes;
    colorRes = context.getResources().getColor(R.color.text_color_black);

    // Uses the builder's current color when one is enabled, otherwise the black text color
    // resource.
    int color = colorEnabled ? this.color : colorRes;

    // Only the first data value reaches the span; a null array or an empty one gives an empty
    // string.
    TouchableSpan span = new TouchableSpan(
        data == null || data.length == 0 ? "" : data[0], color, listener);

    text.setSpan(
        span,
        start,
        end,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    return this;
  }

  public RichTextBuilder setClickSpanIfFits(
      int start, int end,
      TouchableSpan.OnClickListener listener, Object... data) {
    // Subtracting start from both sides leaves position >= end, so the span is set only when the
    // range ends within text that has already been appended.
    if(position - start >= end - start) {
      return setClickSpan(start, end, listener, data);
    }
    return this;
  }

  public RichTextBuilder appendClickableResource(int resId,
      TouchableSpan.OnClickListener listener, Object... data) {
    String novel = context.getString(resId);
    return appendClickable(novel, listener, data);
  }

  public RichTextBuilder appendClickable(CharSequence text,
      final TouchableSpan.OnClickListener listener, Object... data) {
    if (TextUtils.isEmpty(text)) return this;

    appendClickableRange(text, 0, text.length(), listener, data);

    return this;
  }

  public RichTextBuilder appendClickableRange(CharSequence text,
      int start, int end,
      TouchableSpan.OnClickListener listener, Object... data) {
    if (TextUtils.isEmpty(text)) return this;
    // Rejects a range longer than the text: for "abc" with start 1 and end 5, 4 > 3 and nothing is
    // appended.
    if (end - start > text.length()) return this;

    this.text.append(text, start, end);

    // The click span covers the copied characters at the cursor, not start..end of the source
    // text.
    int newEnd = position + end - start;
    this.setClickSpan(position, newEnd, listener, data);

    position += end - start;

    return this;
  }

  public RichTextBuilder colorText(String text) {
    if (TextUtils.isEmpty(text) || !colorEnabled) return this;

    // Searches the plain text and colors only the first match; when there is no match, start is -1
    // and no span is set.
    int start = this.text.toString().indexOf(text);
    int end = start + text.length();
    if (start >= 0) {
      this.text.setSpan(
          new ForegroundColorSpan(color),
          start,
          end,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    return this;
  }

  public RichTextBuilder sizeText(String text) {
    if (TextUtils.isEmpty(text) || !sizeEnabled) return this;

    int start = this.text.toString().indexOf(text);
    int end = start + text.length();
    // The float size is cut to whole pixels, and AbsoluteSizeSpan with false reads it as pixels,
    // so 14.8 becomes 14 px.
    int size = Float.valueOf(textSize).intValue();
    if (start >= 0) {
      this.text.setSpan(new AbsoluteSizeSpan(size,false),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    return this;
  }
  /**
   * 添加表情
   */
  public RichTextBuilder appendBitmapResource(int resId, int alignType) {
    // The placeholder is appended here because appendBitmap only puts a span at the cursor and
    // appends nothing itself.
    text.append(BITMAP_PLACEHOLDER);
    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    return appendBitmap(bitmap, alignType);
  }

  /**
   * 添加表情
   */
  public RichTextBuilder appendBitmap(Bitmap bitmap, int alignType) {
    return appendBitmap(bitmap, alignType, BITMAP_PLACEHOLDER);
  }

  /**
   * 添加表情，占位文字需已在文本中
   */
  public RichTextBuilder appendBitmap(Bitmap bitmap, int alignType,
      String placeHolder) {
    text.setSpan(new AlignCenterImageSpan(context, bitmap, alignType),
        position, position + placeHolder.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    position += placeHolder.length();
    return this;
  }

  /**
   * 添加表情
   */
  public RichTextBuilder appendDrawable(Drawable dra, int alignType) {
    return appendDrawable(dra, alignType, BITMAP_PLACEHOLDER);
  }

  /**
   * 添加表情
   */
  public RichTextBuilder appendDrawable(Drawable dra, int alignType,
      String placeHolder) {
    text.append(placeHolder);
    // ImageSpan draws the drawable inside its bounds, so without bounds set to the intrinsic size
    // the drawable would be drawn at zero size.
    dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
    text.setSpan(new ImageSpan(dra, alignType), position, position
            + placeHolder.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    position += placeHolder.length();
    return this;
  }

  public RichTextBuilder setColor(int color) {
    this.color = color;
    this.colorEnabled = true;
    return this;
  }

  public RichTextBuilder setTextSize(float textSize) {
    this.textSize = textSize;
    this.sizeEnabled = true;
    return this;
  }

  public RichTextBuilder setTextSizeResource(int textSizeRes) {

    return setTextSize(context.getResources().getDimension(textSizeRes));
  }

  public RichTextBuilder setColorResource(int colorResource) {
    return setColor(context.getResources().getColor(colorResource));
  }

  public RichTextBuilder disableColor() {
    colorEnabled = false;

    return this;
  }

  public RichTextBuilder deleteRange(int start, int end) {
    text.delete(start, end);

    return this;
  }

  public int length() {
    return text.length();
  }

  public RichTextBuilder clear() {
    text.clearSpans();
    text.clear();
    text.clearSpans();
    // Besides emptying text and spans, this switches color off and moves the cursor back to zero;
    // the text size setting stays enabled.
    disableColor();
    position = 0;
    return this;
  }

  public Spannable getText() {
    // Returns the live builder, so later calls on this builder change what the caller holds.
    return text;
  }

  public Spannable toSpannableString() {
    // A SpannableString copy of the text and its spans, unaffected by later edits to the builder.
    return new SpannableString(text);
  }

  @Override
  public String toString() {
    return text.toString();
  }

}
