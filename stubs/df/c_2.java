// Stand-in for a colour picker library that no registry here serves: the picker's colour modes.
package df;

public enum c_2 {
    HSV
}
