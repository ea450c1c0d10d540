// Stand-in for the support library's Fragment: an empty type that Glide 3's method signatures name,
// so that javac can resolve them. Nothing in the app is one.
package android.support.v4.app;

public class Fragment {
}
