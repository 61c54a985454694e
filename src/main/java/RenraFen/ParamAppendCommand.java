/*
 * Appends a chunk of request data to the byte value of one parameter of a cached prepared
 * statement. An unknown statement handle is an error.
 */
package RenraFen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class ParamAppendCommand
        extends CommandBase
{

    public ParamAppendCommand(CommandContext context,
                                  ExecutionOptions options,
                                  StatementCache statementCache)
    {
        super(context, options);
        this.statementCache = statementCache;
    }

    /**
     * Appends the request data to the value of a parameter of a prepared
     * statement.
     */
    @Override
    public CommandResult execute(CommandRequest request)
            throws Exception
    {
        context.log(2, options.getName(), CommandRequest.typeName(request.getType())
                + " " + request.getHandle());
        byte[] param = null;

        PreparedSqlStatement stmt = statementCache.find(request.getHandle());
        if (stmt == null)
        {
            throw ErrorFactory.error(new ErrorInfo(Messages.text("No prepared SQL statement.")));
        }

        int paramNumber = request.getParameterIndex();

        // An index outside the statement's parameter list is ignored: nothing is appended and the
        // command still returns normally.
        if (paramNumber > -1 && paramNumber < stmt.parameterTypes.length)
        {
            param = request.getData();
        }

        if (param != null)
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try
            {
                // The stored value must be a byte array or null. For example, an existing {1, 2}
                // plus data {3} becomes {1, 2, 3}.
                byte[] original = (byte[]) stmt.parameterValues[paramNumber];

                if (original != null)
                    buffer.write(original);

                buffer.write(param);

                stmt.parameterValues[paramNumber] = buffer.toByteArray();
            }
            finally
            {
                try
                {
                    buffer.close();
                }
                catch (IOException ignore)
                {
                }
            }
        }

        return new NullCounter();
    }

    private final StatementCache statementCache;
}
