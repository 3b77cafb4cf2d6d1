package unnamed;

/**
 * Checked exception that carries only a message.
 */
public class ServiceException extends Exception
{
    public ServiceException(String message)
    {   // calls the Exception.Exception(String) constructor
        super(message);
    }
}
