/*
 * Stand-in for the outside volume library de.medico.*, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package de.medico.indexing.data.volume;

/**
 * Thrown when a volume cannot be found.
 */
public class NoSuchVolumeException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoSuchVolumeException(String message) {
        super(message);
    }
}
