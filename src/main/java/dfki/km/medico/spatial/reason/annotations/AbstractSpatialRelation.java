/*
 * Models a relation between an origin and a destination URI with a direction URI. Equality and
 * contradiction are tested either by CRC32 checksums taken in the constructor or by URI equality,
 * depending on a per-object flag. GenericSpatialModel keeps these in a TreeSet, so compareTo also
 * decides which relations count as duplicates.
 */
package dfki.km.medico.spatial.reason.annotations;

import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.ontoware.rdf2go.model.node.URI;

public class AbstractSpatialRelation implements Comparable<AbstractSpatialRelation> {
    /**
     * The initializer runs before the constructor body, so checksums are always computed, and
     * turning the flag off later only switches comparisons to URI equality.
     */
    private boolean useCheckSums = true;  // compare relations by crc32 checksums instead of URIs

    private URI origin;
    private URI destination;
    private URI direction;

    private long originCheckSum;
    private long destinationCheckSum;
    private long directionCheckSum;

    // constructor
    public AbstractSpatialRelation(URI origin, URI destination, URI direction) {
        this.origin = origin;
        this.destination = destination;
        this.direction = direction;

        // generate checksums if needed
        if (this.useCheckSums) {
            // The engine is never reset between updates, so destinationCheckSum covers the origin
            // bytes followed by the destination bytes, and directionCheckSum covers all three
            // texts in a row.
            Checksum checksumEngine = new CRC32();

            // getBytes uses the platform's default charset, so checksums of non-ASCII URIs can
            // differ between platforms.
            byte[] array = this.origin.toString().getBytes();
            checksumEngine.update(array, 0, array.length);
            this.originCheckSum = checksumEngine.getValue();

            array = this.destination.toString().getBytes();
            checksumEngine.update(array, 0, array.length);
            this.destinationCheckSum = checksumEngine.getValue();

            array = this.direction.toString().getBytes();
            checksumEngine.update(array, 0, array.length);
            this.directionCheckSum = checksumEngine.getValue();
        }
    }

    public URI getOrigin() {
        return this.origin;
    }

    public URI getDestination() {
        return this.destination;
    }

    public URI getDirection() {
        return this.direction;
    }

    @Override
    public String toString() {
        // compareTo orders unequal relations by this tab-separated text.
        return this.origin+"\t"+this.destination+"\t"+this.direction;
    }

    public void toRdf() {

    }

    @Override
    public int compareTo(AbstractSpatialRelation other) {
        // Only this object's flag decides how equality is tested. Differing relations are ordered by
        // their text (origin, destination, direction) in either mode, so the order is symmetric.
        if (this.useCheckSums) {
            // Two relations with equal checksums count as the same relation here, without their
            // text being compared.
            if (this.originCheckSum == other.getOriginCheckSum() && this.destinationCheckSum == other.getDestinationCheckSum() && this.directionCheckSum == other.getDirectionCheckSum()) {
                return 0;
            }
            return Integer.signum(this.toString().compareTo(other.toString()));
        } else {
            if (this.origin.equals(other.getOrigin()) && this.destination.equals(other.getDestination()) && this.direction.equals(other.getDirection())) {
                return 0;
            }
            return Integer.signum(this.toString().compareTo(other.toString()));
        }
    }

    /**
     * True only when origin and destination match but direction differs. For example, A→B left
     * against A→B right gives true, while A→B left against A→C right gives false.
     */
    public boolean contradicts(AbstractSpatialRelation other) {
        if (this.useCheckSums) {
            if (this.originCheckSum == other.getOriginCheckSum() && this.destinationCheckSum == other.getDestinationCheckSum()) {
                if (this.directionCheckSum == other.getDirectionCheckSum()) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            if (this.origin.equals(other.getOrigin()) && this.destination.equals(other.getDestination())) {
                if (this.direction.equals(other.getDirection())) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    public long getOriginCheckSum() {
        return this.originCheckSum;
    }

    public long getDestinationCheckSum() {
        return this.destinationCheckSum;
    }

    public long getDirectionCheckSum() {
        return this.directionCheckSum;
    }
    
    public void setUseCheckSums(boolean value) {
    	this.useCheckSums = value;
    }
}
