package dfki.km.medico.common.exceptions;

/**
 * Thrown when spatial reasoning over a volume finds no answer.
 */
public class SpatialReasoningException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SpatialReasoningException(String message) {
        super(message);
    }
}
