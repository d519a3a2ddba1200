package iaik.xml.crypto.tsl.constants;

/**
 * The territory codes of trusted lists: the EU and EEA member states as the lists write them
 * (EL for Greece, UK for the United Kingdom), and EU for the list of lists.
 */
public enum Countries {
	AT, BE, BG, CY, CZ, DE, DK, EE, EL, ES, FI, FR, HR, HU, IE, IS, IT, LI, LT, LU, LV, MT, NL, NO,
	PL, PT, RO, SE, SI, SK, UK, EU
}
