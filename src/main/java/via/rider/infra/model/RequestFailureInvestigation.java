package via.rider.infra.model;

/**
 * Names the class and the method that sent a request, so a failure of it can be traced.
 */
public class RequestFailureInvestigation {

    private final Class<?> callerClass;
    private final String callerMethod;

    public RequestFailureInvestigation(Class<?> callerClass, String callerMethod) {
        this.callerClass = callerClass;
        this.callerMethod = callerMethod;
    }

    public Class<?> getCallerClass() {
        return callerClass;
    }

    public String getCallerMethod() {
        return callerMethod;
    }

    @Override
    public String toString() {
        return callerClass.getSimpleName() + "." + callerMethod;
    }
}
