/*
 * Sorts gift broadcast beans; the casts mean any element that is not a GiftBroadcastBean makes
 * compare throw ClassCastException.
 */
package tv.douyu.view.helper;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

import java.util.Comparator;

/**
 * 排序规则：先比较rpid（rpid为空时取rpidn），若相等，按elt排序
 */
public class GiftBoxComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        GiftBroadcastBean lbean = (GiftBroadcastBean) lhs;
        GiftBroadcastBean rbean = (GiftBroadcastBean) rhs;

        // Keys are compared as strings, so "10" sorts before "9"; if rpid is empty and rpidn is
        // null, compareTo throws.
        String l = lbean.getRpid() != null && lbean.getRpid().length() != 0 ? lbean.getRpid() : lbean.getRpidn();
        String r = rbean.getRpid() != null && rbean.getRpid().length() != 0 ? rbean.getRpid() : rbean.getRpidn();
        int result = l.compareTo(r);
        if (result == 0) result = lbean.getElt().compareTo(rbean.getElt());
        return result;
    }
}
