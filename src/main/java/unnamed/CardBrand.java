package unnamed;

/**
 * Card brands offered in the brand spinner (R.array.cartoes_array). toString() is the spinner
 * entry; pattern() must match the whole card number. The first matching brand wins, so brands with
 * narrower prefixes come before the ones they overlap (Elo before Visa, Hipercard before Diners).
 */
public enum CardBrand {
    /**
     * Always 16 digits: a six-digit prefix plus 10, or a four-digit prefix plus 12. Declaration
     * order is the matching order, so Elo is checked before Visa.
     */
    ELO("Elo", "((636368|438935|504175|451416|636297)\\d{10}|(5067|4576|4011)\\d{12})", R.drawable.bandeira_elo),
    /**
     * 606282 plus 10 or 13 digits gives 16 or 19 digits; 3841 plus 15 gives 19.
     */
    HIPERCARD("Hipercard", "(606282\\d{10}(\\d{3})?|3841\\d{15})", R.drawable.bandeira_hipercard),
    /**
     * 15 digits starting 34 or 37.
     */
    AMEX("Amex", "3[47]\\d{13}", R.drawable.bandeira_amex),
    /**
     * 14 digits; checked after Hipercard so 3841 does not fall here.
     */
    DINERS("Diners", "3(0[0-5]|[68]\\d)\\d{11}", R.drawable.bandeira_diners),
    /**
     * 13, 16 or 19 digits.
     */
    VISA("Visa", "4\\d{12}(\\d{3}){0,2}", R.drawable.bandeira_visa),
    /**
     * Always 16 digits: a six-digit prefix plus 10.
     */
    MASTERCARD("Mastercard", "(5[1-5]\\d{4}|222[1-9]\\d{2}|22[3-9]\\d{3}|2[3-6]\\d{4}|27[01]\\d{3}|2720\\d{2})\\d{10}", R.drawable.bandeira_mastercard);

    private final String nome;
    private final String pattern;
    private final int icon;

    CardBrand(String nome, String pattern, int icon) {
        this.nome = nome;
        this.pattern = pattern;
        this.icon = icon;
    }

    public String pattern() {
        return pattern;
    }

    public int icon() {
        return icon;
    }

    @Override
    public String toString() {
        return nome;
    }
}
