/*
 * Wraps one UML operation with its parameters and answers whether it matches a parameter-based
 * query type. Parameters are added one by one, and two flags record which kinds have been seen.
 */
import com.oocourse.uml2.interact.common.OperationQueryType;
import com.oocourse.uml2.models.common.Direction;
import com.oocourse.uml2.models.common.Visibility;
import com.oocourse.uml2.models.elements.UmlOperation;
import com.oocourse.uml2.models.elements.UmlParameter;

import java.util.ArrayList;

public class MyUmlOperation {
    private UmlOperation operation;
    private ArrayList<UmlParameter> parameters;
    /**
     * True once any RETURN parameter is added; isPara is true once any parameter of another
     * direction is added.
     */
    private boolean isReturn;
    private boolean isPara;

    public MyUmlOperation(UmlOperation operation) {
        this.operation = operation;
        parameters = new ArrayList<>();
        isReturn = false;
        isPara = false;
    }

    public void addPara(UmlParameter parameter) {
        parameters.add(parameter);
        if (parameter.getDirection() == Direction.RETURN) {
            isReturn = true;
        } else {
            isPara = true;
        }
    }

    /**
     * Each type checks one flag. For example, an operation with only a return parameter satisfies
     * RETURN and NON_PARAM. Any other type, such as ALL, gives false.
     */
    public boolean satisfyType(OperationQueryType type) {
        if (type == OperationQueryType.NON_RETURN) {
            return !isReturn;
        } else if (type == OperationQueryType.RETURN) {
            return isReturn;
        } else if (type == OperationQueryType.NON_PARAM) {
            return !isPara;
        } else if (type == OperationQueryType.PARAM) {
            return isPara;
        } else {
            return false;
        }
    }

    public String name() {
        return operation.getName();
    }

    public Visibility visibility() {
        return operation.getVisibility();
    }

    @Override
    public int hashCode() {
        return this.operation.hashCode();
    }
}
