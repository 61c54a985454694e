package RenraFen;

// Answers command 27 directly and runs the supported query commands.
final class ServerCommandHandler extends CommandBase {

    public ServerCommandHandler( CommandContext theContext, ExecutionOptions theOptions ) {
        super(theContext, theOptions);
    }

  @Override
  public CommandResult execute( CommandRequest request )
      throws Exception {

      // Every command is logged before dispatch, including unsupported ones.
      logger.log( 2, context.getId(), CommandRequest.commandName( request.getCommandId() ) );

      if ( 27 == request.getCommandId() ) {

          // Command 27 returns an update status of 0 and 0 without running anything.
          return new QueryResult( new UpdateStatus( 0, 0 ), context );
      }

      else if ( 14 == request.getCommandId() || 0 == request.getCommandId() ||
          11 == request.getCommandId() || 15 == request.getCommandId() ||
          16 == request.getCommandId() || 20 == request.getCommandId() ||
          31 == request.getCommandId() ) {

          // The listed ids share one query path. Any other id yields a NOT_SUPPORTED error result
          // rather than an exception.
          return new QueryResult(context, options, false );
      }

      else {

          SqlError code = SqlError.NOT_SUPPORTED.withMessage( Messages.format( "The command '{0}' is not supported.",
               request.getCommandId() ) );

          return new ErrorResult(context, code );
      }
  }
}

// ServerCommandHandler class
