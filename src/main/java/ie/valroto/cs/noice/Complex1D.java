package ie.valroto.cs.noice;

public class Complex1D { //complex counterpart of an 1D double array

    /**
     * Both stay null until a caller assigns them.
     */
    public double x[];
    public double y[];
}
