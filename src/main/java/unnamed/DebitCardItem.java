package unnamed;

/**
 * One row of the prepaid card list.
 */
public class DebitCardItem {
    /**
     * Display text only; logoLink is the URL the adapter loads the logo from.
     */
    public String holderName;
    public String cardNumber;
    public String garageName;
    public String logoLink;
}
