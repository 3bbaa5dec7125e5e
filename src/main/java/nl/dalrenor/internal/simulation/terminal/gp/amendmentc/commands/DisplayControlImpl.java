/*
 * Wraps a display control template TLV and exposes its URL, application image template and display
 * message children. Each has/get pair finds the first child with a tag through getFirstTLV, which
 * turns an absent tag into null. The getters then decode that child into a URL, an
 * ApplicationImageTemplateImpl or a DisplayMessageImpl.
 */
package nl.dalrenor.internal.simulation.terminal.gp.amendmentc.commands;

import com.cytador.simulation.DataFormatException;
import com.cytador.utilities.Preconditions;
import com.google.common.base.Charsets;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands.ApplicationImageTemplate;
import nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands.DisplayControl;
import nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands.DisplayMessage;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

class DisplayControlImpl
        implements DisplayControl
{
    private final ConstructedTLV displayControlTemplate;

    public DisplayControlImpl( ConstructedTLV displayControlTemplate )
    {
        // Only tag 0x7f20 is accepted, which is why ApplicationTemplateImpl.getDisplayControl
        // rewraps the children under that tag before calling.
        Preconditions.check( displayControlTemplate.getTag() == 0x7f20, "TLV tag does not represent a Display Control Template TLV" );


        this.displayControlTemplate = displayControlTemplate;
    }

    @Override
    public boolean hasUniformResourceLocator()
    {
        return getFirstTLV( 0x5f50 ) != null;
    }

    @Override
    public URL getUniformResourceLocator()
    {
        TLV tlv = getFirstTLV( 0x5f50 );

        if( tlv == null )
        {

            throw new IllegalStateException( "Uniform Resource Locator TLV is not present" );
        }

        try
        {
            // The value bytes are read as US-ASCII text and parsed as a URL; a
            // MalformedURLException is rethrown as DataFormatException carrying the raw bytes.
            return new URL( new String( tlv.getValue(), Charsets.US_ASCII ) );
        }
        catch( MalformedURLException e )
        {
            throw new DataFormatException( "URL TLV contains a malformed URL", tlv.getValue() );
        }
    }

    @Override
    public boolean hasApplicationImageTemplate()
    {
        return getFirstTLV( 0x6d ) != null;
    }

    @Override
    public ApplicationImageTemplate getApplicationImageTemplate()
    {
        TLV tlv = getFirstTLV( 0x6d );

        // Only the constructed form is accepted; a primitive child raises DataFormatException.
        if( tlv instanceof ConstructedTLV )
        {
            return new ApplicationImageTemplateImpl( (ConstructedTLV)tlv );
        }

        throw new DataFormatException( "The Application Image Template TLV is not in constructed form", tlv.toByteArray() );

    }

    @Override
    public boolean hasDisplayMessage()
    {
        // 0x5F45 here and 0x5f45 in getDisplayMessage are the same int.
        return getFirstTLV( 0x5F45 ) != null;
    }

    @Override
    public DisplayMessage getDisplayMessage()
    {
        TLV tlv = getFirstTLV( 0x5f45 );

        if( tlv == null )
        {
            throw new IllegalStateException( "Display Message TLV is not present" );
        }

        return new DisplayMessageImpl( tlv.getValue() );
    }

    private TLV getFirstTLV( int tag )
    {
        List<TLV> tlv = displayControlTemplate.getTLV( tag );

        // A null list and an empty list are both treated as absent.
        if( tlv == null || tlv.isEmpty() )
        {
            return null;
        }
        else
        {
            return tlv.get( 0 );
        }
    }


}
