/*
 * Orders heading strings by their leading number. Each string has its header pattern removed and
 * is cut to its leading run of digits and separators. The separators become dots and the result
 * goes to HeadingNumberComparator. Strings with equal numbers fall back to plain string order.
 */
package com.cytador.utilities;

import java.util.Comparator;

public class CustomHeadingNumberComparator implements Comparator<String> {

    private final Comparator headingNumberComparator;
    private final String header;
    private final char separator;

    public CustomHeadingNumberComparator(String header, char separator) {
        String tempHeader = "";
        if ( header != null ) {
            tempHeader = header;
        }
        this.header = tempHeader;
        this.separator = separator;
        headingNumberComparator = HeadingNumberComparator.getInstance();
    }

    public int compare(String o1, String o2) {
        String newO1 = formatString( o1 );
        String newO2 = formatString( o2 );
        int compare = headingNumberComparator.compare( newO1, newO2 );
        if ( compare == 0 ) {
            compare = o1.compareTo( o2 );
        }
        return compare;
    }

    /**
     * Header is used as a regular expression by replaceFirst. With header "Sec " and separator
     * '-', "Sec 3-12 Intro" becomes "3-12 Intro"; the loop stops at the space with lastDigit 3,
     * giving "3-12" and then "3.12". Text with no leading digit yields an empty string.
     */
    private String formatString( String string ) {
        String s = string.replaceFirst( header, "" );
        int lastDigit = -1;
        for ( int i = 0; i < s.length(); i++ ) {
            char currentChar = s.charAt( i );
            if ( Character.isDigit( currentChar ) ) {
                lastDigit = i;
            }
            if ( currentChar != separator && !Character.isDigit( currentChar )) {
                break;
            }
        }
        s = s.substring( 0, lastDigit + 1 );
        // Each separator is turned into '.' so the shared heading comparator sees dotted numbers;
        // the separator is matched literally.
        s = s.replace( separator, '.' );
        return s;
    }
}
