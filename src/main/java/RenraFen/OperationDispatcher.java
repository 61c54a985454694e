package RenraFen;

/**
 * Dispatches the requested marketing cloud operation to the command that handles it.
 */
public class OperationDispatcher extends MarketingCloudUpsertCommand implements RequestHandler {
    @Override
    public String getDescription() {
        // The description is empty, not null.
        return "";
    }

    /**
     * Dispatch commands to different delegate Class.
     */
    @Override
    public void execute(RecordBuilder xsfRecord) throws RecordException
    {
        // Runs before any branch below reads params or session.
        prepare(xsfRecord);

        // specific operation requested via operationName
        String operationName = xsfRecord.getString("operationName");
        // The session records the operation and constraint type before any command runs.
        session.setOperation( xsfRecord.getString("constraintType"), operationName );


        // Names are matched one by one in this chain. An unmatched name runs no command and raises
        // no error.
        if (StringUtils.areEqual( operationName,"GetOAuthAuthorizationURL" ))
        {
            xsfRecord.run(new OAuthAuthorizationUrlCommand(), params );
        }
        else if (StringUtils.areEqual( operationName, "GetOAuthAccessToken" ))
        {
            String strGrantType = "";
            // A non-empty GrantType takes precedence. An empty or missing one falls back to
            // oauthgranttype.
            if( !StringUtils.isNullOrEmpty( params.getValue( "GrantType")) )
            {
                strGrantType = params.getValue( "GrantType");
            }
            else
            {
                strGrantType = params.getValue( "oauthgranttype");
            }

            // Grant types other than CODE or CLIENT run nothing.
            if (StringUtils.areEqual( strGrantType, "CODE" ))
            {
                if( !StringUtils.isNullOrEmpty( params.getValue( "AccountId")) )
                {
                    // AccountId is forwarded as param:account_id only for the CODE grant and only
                    // when non-empty.
                    params.addValue("param:account_id", params.getValue( "AccountId"));
                }
                xsfRecord.run(new OAuthAccessCodeCommand(), params );
            }
            else if (StringUtils.areEqual( strGrantType, "CLIENT" ))
            {
                // The CLIENT grant uses the same command for both obtaining and refreshing a
                // token.
                xsfRecord.run( new OAuthClient(), params );
            }
        }
        else if (StringUtils.areEqual( operationName, "RefreshOAuthAccessToken" ))
        {
            String strGrantType = "";
            if( !StringUtils.isNullOrEmpty( params.getValue( "GrantType")) )
            {
                strGrantType = params.getValue( "GrantType");
            }
            else
            {
                strGrantType = params.getValue( "oauthgranttype");
            }
            if (StringUtils.areEqual( strGrantType, "CODE" ))
            {
                xsfRecord.run( new OAuthRefreshCodeCommand(), params );
            }
            else if (StringUtils.areEqual( strGrantType, "CLIENT" ))
            {
                xsfRecord.run( new OAuthClient(), params );
            }
        }
        else if (StringUtils.areEqual( operationName, "GetChannelViewHtml" ))
        {
            xsfRecord.run( new ChannelViewHtmlCommand(), params );
        }
        else if (StringUtils.areEqual( operationName, "GetFileForAnAsset" ))
        {
            xsfRecord.run( new AssetFileDownloader(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetHeaderFooterAccount" ))
        {
            xsfRecord.run( new HeaderFooterAccountCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetHeaderFooterEmail" ))
        {
            xsfRecord.run( new AssetSalutationsLoader(), params );
        }
        else if( StringUtils.areEqual( operationName,  "PublishJourney" ))
        {
            xsfRecord.run( new PublishJourneyCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetJourneyPublicationStatus" ))
        {
            xsfRecord.run( new JourneyPublicationStatusCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "StopJourney" ))
        {
            xsfRecord.run( new StopJourneyCommand(), params );
        }

        else if( StringUtils.areEqual( operationName,  "FireEntryEvent" ))
        {
            xsfRecord.run( new FireEntryEventCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "SendMessageToRecipient" ))
        {
            // SendMessageToRecipient, PostMessageToNumber and QueueContactImport are the only
            // branches that get the BulkRowManager property.
            xsfRecord.setProperty("BulkRowManager", session.getBulkRowManager());
            xsfRecord.run( new SendMessageToRecipientCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "CreateKeyword" ))
        {
            xsfRecord.run( new KeywordActivity(), params );
        }
        else if( StringUtils.areEqual( operationName,  "DeleteKeyword" ))
        {
            xsfRecord.run( new KeywordDeleteActivity(), params );
        }
        else if( StringUtils.areEqual( operationName,  "CreateOptInMessage" ))
        {
            xsfRecord.run( new CreateOptInMessageCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "ImportAndSendMessage" ))
        {
            xsfRecord.run( new ImportAndSendMessageCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "CreateImportSendDeliveryReport" ))
        {
            xsfRecord.run( new CreateImportSendDeliveryReportCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "CreateMessageListDeliveryReport" ))
        {
            xsfRecord.run( new CreateMessageListDeliveryReportCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "PostMessageToList" ))
        {
            xsfRecord.run( new PostMessageToListCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "PostMessageToNumber" ))
        {
            xsfRecord.setProperty("BulkRowManager", session.getBulkRowManager());
            xsfRecord.run( new PostMessageToNumberCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetMessageContactStatus" ))
        {
            xsfRecord.run( new MessageContactStatusCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetMessageContactHistory" ))
        {
            xsfRecord.run( new HistoryRequestHandler(), params );
        }
        else if( StringUtils.areEqual( operationName,  "QueueContactImport" ))
        {
            xsfRecord.setProperty("BulkRowManager", session.getBulkRowManager());
            xsfRecord.run( new QueueContactImportCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "RefreshList" ))
        {
            xsfRecord.run( new RefreshListCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetImportSendStatus" ))
        {
            xsfRecord.run( new ImportSendStatusHandler(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetMessageListStatus" ))
        {
            xsfRecord.run( new MessageListStatusCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetImportStatus" ))
        {
            xsfRecord.run( new ImportStatusCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetRefreshListStatus" ))
        {
            xsfRecord.run( new RefreshListStatusCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetTrackingHistoryOfQueuedMO" ))
        {
            xsfRecord.run( new TrackingHistoryOfQueuedMoCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetDeliveryStatusOfQueuedMO" ))
        {
            xsfRecord.run( new DeliveryStatusOfQueuedMoCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetSubscriptionStatus" ))
        {
            xsfRecord.run( new SubscriptionStatusCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "QueueMoMessage" ))
        {
            xsfRecord.run( new QueueMoSender(), params );
        }
        else if( StringUtils.areEqual( operationName,  "SendTransactionalMessageToRecipient" ))
        {
            xsfRecord.run( new EmailSendRequest(), params );
        }
        else if( StringUtils.areEqual( operationName,  "SendTransactionalMessageToMultipleRecipients" ))
        {
            xsfRecord.run( new EmailMessageActivity(), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetMessageSendStatus" ))
        {
            xsfRecord.run( new MessageSendStatusCommand(), params );
        }
        else if( StringUtils.areEqual( operationName,  "CreateTriggeredSend" ))
        {
            xsfRecord.run( new MessageSendActivity(), params );
        }
        else if( StringUtils.areEqual( operationName,  "CreateDataExtensionJob" ))
        {
            // Only the three data extension job branches receive baseUrl. It is used to build
            // their request URLs.
            xsfRecord.run( new DataExtensionRowsRequest(baseUrl), params );
        }
        else if( StringUtils.containsValue( new String[] {"CheckDataExtensionJobStatus"}, operationName, true ))
        {
            xsfRecord.run( new AsyncStatusOperation(baseUrl), params );
        }
        else if( StringUtils.areEqual( operationName,  "GetDataExtensionJobResults" ))
        {
            xsfRecord.run( new AsyncResultsHandler(baseUrl), params );
        }
    }
}
