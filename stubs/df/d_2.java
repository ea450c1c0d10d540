// Stand-in for a colour picker library that no registry here serves: hears the picked colour.
package df;

public interface d_2 {
    void a(int color);
}
