/*
 * Defines a script function from parameter names, a list of body statements and the scope it was
 * defined in. On invoke, each parameter is bound on a copy of that scope, either to an argument
 * evaluated in the caller's scope or to UNDEFINED. The statements then run in order until one
 * yields a ReturnValue, whose value is returned; otherwise the result is UNDEFINED.
 */
package com.alvatia.public_classes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListFunction extends ScriptFunction
{

    public final ArrayList argNames;
    public final ScriptScope scope;
    public final ArrayList body;

    /**
     * Copies both lists so the copy can be changed independently, but shares the same scope object
     * with the source.
     */
    public ListFunction(ListFunction source)
    {
        super(source.name);
        argNames = new ArrayList(source.argNames.size());
        argNames.addAll(source.argNames);
        body = new ArrayList(source.body.size());
        body.addAll(source.body);
        scope = source.scope;
    }

    public ListFunction(final String name, final ArrayList arguments, List body, ScriptScope scope)
    {
        super(name);
        argNames = new ArrayList();
        this.scope = scope;
        // Only each argument's name is kept; the argument values given here are not stored.
        if (!arguments.isEmpty())
        {
            Iterator it;
            for (it = arguments.iterator(); it.hasNext();)
            {
                ScriptValue argument = (ScriptValue)it.next();
                argNames.add(argument.getName());
            }

        }
        // The body is copied, so later changes to the caller's list do not alter this function.
        this.body = new ArrayList(body);
    }

    @Override
    public final ScriptValue invoke(ScriptScope scopeCurrent, List arguments)
    {
        // Parameters are bound on scope.copy() rather than on the stored scope, and the body runs
        // with the interpreter taken from that copy.
        ScriptScope newScope = scope.copy();
        ScriptInterpreter interpreter = (ScriptInterpreter) newScope.interpreter;
        // Runs once per parameter, so arguments past the parameter count are never evaluated; with
        // parameters (a, b) and one argument, a gets the evaluated argument and b gets UNDEFINED.
        for (int i = 0; i < argNames.size(); i++)
        {
            if (i < arguments.size())
            {
                String argName = (String) argNames.get(i);
                ScriptValue argValue = (ScriptValue) arguments.get(i);
                // Arguments are evaluated in the caller's scope with the caller's interpreter, so
                // names inside them resolve where the call was made.
                newScope.setVariable(argName, ((ScriptInterpreter)scopeCurrent.interpreter).evaluate(scopeCurrent, argValue));
            } else
            {
                String argName = (String) argNames.get(i);
                newScope.setVariable(argName, ScriptValue.UNDEFINED);
            }
        }

        for (Iterator it1 = body.iterator(); it1.hasNext();)
        {
            ScriptValue statement = (ScriptValue) it1.next();
            ScriptValue result = interpreter.evaluate(newScope, statement);
            // a deferred result is evaluated once more
            if (result instanceof DeferredValue)
                result = interpreter.evaluate(newScope, result);
            // The first ReturnValue stops the loop and is unwrapped; a body with no return, or an
            // empty body, yields UNDEFINED.
            if (result instanceof ReturnValue)
                return ((ReturnValue) result).value;
        }

        return ScriptValue.UNDEFINED;
    }

    @Override
    public final ScriptValue copy()
    {
        // Copies by way of the copy constructor, so the new function has its own lists but the
        // same defining scope.
        return new ListFunction(this);
    }

}
