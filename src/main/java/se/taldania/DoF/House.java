/*
 * Holds one saved house: name, make and model positions, coc value.
 */
package se.taldania.DoF;

public class House {

	String name = "House";
	byte make = 0;
	byte model = 0;
	double coc = 0;

}
