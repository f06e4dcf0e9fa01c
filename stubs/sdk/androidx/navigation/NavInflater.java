/* Stand-in for androidx.navigation (not served by any registry for the support library): reads a navigation graph resource, only the members the app calls. */
package androidx.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Builds a {@link NavGraph} from navigation XML: a &lt;navigation android:id
 * app:startDestination&gt; root holding &lt;fragment android:id android:name android:label&gt;
 * entries, each with &lt;action android:id app:destination&gt; children (actions directly under
 * the root are global). The graph is read as an xml resource ({@link Resources#getXml(int)}).
 */
public class NavInflater {
    private final Context mContext;

    NavInflater(Context context) {
        mContext = context;
    }

    /**
     * The graph of the given resource.
     *
     * @throws IllegalArgumentException when the resource is not a navigation graph
     */
    public NavGraph inflate(int graphResId) {
        Resources res = mContext.getResources();
        XmlResourceParser parser = res.getXml(graphResId);
        try {
            NavGraph graph = null;
            NavDestination current = null;
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.END_TAG && "fragment".equals(parser.getName())) {
                    current = null;
                }
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("navigation".equals(tag) && graph == null) {
                    graph = new NavGraph(reference(parser, "id"), label(res, parser));
                    graph.setStartDestination(reference(parser, "startDestination"));
                } else if (graph == null) {
                    break;
                } else if ("fragment".equals(tag)) {
                    current = new NavDestination(reference(parser, "id"), label(res, parser),
                            value(parser, "name"));
                    graph.addDestination(current);
                } else if ("action".equals(tag)) {
                    (current != null ? current : graph).putAction(reference(parser, "id"),
                            reference(parser, "destination"));
                }
            }
            if (graph == null) {
                throw new IllegalArgumentException("resource " + graphResId + " is not a navigation graph");
            }
            return graph;
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("cannot read navigation graph " + graphResId, e);
        } finally {
            parser.close();
        }
    }

    /** the index of the attribute with this local name (any namespace), or -1 */
    private static int indexOf(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }

    /** the resource id an attribute refers to ("@id/x"), 0 when absent */
    private static int reference(XmlResourceParser parser, String name) {
        int index = indexOf(parser, name);
        return index < 0 ? 0 : parser.getAttributeResourceValue(index, 0);
    }

    private static String value(XmlResourceParser parser, String name) {
        int index = indexOf(parser, name);
        return index < 0 ? null : parser.getAttributeValue(index);
    }

    /** android:label as text: a string resource or the literal, null when absent */
    private static CharSequence label(Resources res, XmlResourceParser parser) {
        int index = indexOf(parser, "label");
        if (index < 0) {
            return null;
        }
        int resId = parser.getAttributeResourceValue(index, 0);
        return resId != 0 ? res.getText(resId) : parser.getAttributeValue(index);
    }
}
