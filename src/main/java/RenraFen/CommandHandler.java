package RenraFen;

// Runs one client command (COM_*) of a MySQL session and gives what to send back
interface CommandHandler {
    CommandResult execute(CommandRequest request) throws Exception;
}
