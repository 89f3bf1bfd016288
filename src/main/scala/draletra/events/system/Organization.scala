/*
 * Defines the payloads of organization-level system events. Each is a case class extending
 * EventPayload, and its companion supplies a circe JSON Encoder and Decoder plus a
 * RoutingKeyProvider that returns one fixed dotted key string. Objects nest by subject, and that
 * nesting is part of each type's full name, so equal simple names such as Added or RunZap refer to
 * different types. The DAST run outcomes also mix in sealed marker traits from ActiveAnalysis, so
 * code can group a run's results by kind. No state is shared: every codec and provider is a lazy
 * val built on first use.
 */
package draletra.events.system

import draletra.events._
import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}
import io.circe.{Decoder, Encoder}

/**
 * Namespace only. Because the nested object at the end of this group is also called Organization,
 * the organization-created payload's full name is Organization.Organization.Added.
 */
object Organization {

  object Plan {
    /**
     * The codec pair below is derived from field names, so each constructor parameter becomes a
     * JSON key with the same name. Renaming a field changes the wire format and breaks decoding of
     * events written under the old name. parameters encodes as a JSON object of string values, and
     * an empty Map becomes {}.
     */
    final case class Changed(organizationId: OrganizationId,
                             accountId: AccountId,
                             plan: String,
                             parameters: Map[String, String],
                             timestamp: Timestamp)
        extends EventPayload

    object Changed {
      /**
       * Because the val is lazy, derivation runs once, on the first use of the value, not when the
       * companion object is initialized. Derivation needs an implicit Encoder or Decoder for every
       * field type, here OrganizationId, AccountId, Map and Timestamp, to be visible at this
       * point.
       */
      implicit lazy val encoder: Encoder[Changed] = deriveEncoder[Changed]
      implicit lazy val decoder: Decoder[Changed] = deriveDecoder[Changed]

      /**
       * Each payload type gets its own provider instance returning a constant. Here the key
       * mirrors the object nesting in lowercase, so Plan.Changed gives
       * system.organization.plan.changed. Later groups keep mixed case, such as srm.penTestReport
       * or dast.RunZap.RunZapFailed, so copy a key exactly rather than rebuilding it from type
       * names.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Changed] = new RoutingKeyProvider[Changed] {
        override def routingKey: String = "system.organization.plan.changed"
      }
    }
  }

  object Project {
    object Commit {
      /**
       * Two timestamps travel together: commitTimestamp and timestamp. Both are required fields of
       * the same type, so the compiler cannot catch them being swapped at a positional call site.
       */
      final case class Rejected(commitUUId: CommitUUId,
                                commitTimestamp: Timestamp,
                                email: String,
                                projectId: ProjectId,
                                organizationId: OrganizationId,
                                timestamp: Timestamp)
          extends EventPayload

      object Rejected {
        implicit lazy val encoder: Encoder[Rejected] = deriveEncoder[Rejected]
        implicit lazy val decoder: Decoder[Rejected] = deriveDecoder[Rejected]

        implicit lazy val routingKeyProvider: RoutingKeyProvider[Rejected] = new RoutingKeyProvider[Rejected] {
          override def routingKey: String = "system.organization.project.commit.rejected"
        }
      }
    }

    /**
     * The None default applies only when constructing in Scala; the derived decoder does not read
     * defaults. Because gates is an Option, a JSON object with no gates key, or with gates set to
     * null, still decodes to None. timestamp comes after the defaulted parameter, so a caller that
     * leaves out gates must pass timestamp by name.
     */
    final case class Added(projectId: ProjectId,
                           organizationId: OrganizationId,
                           accountId: AccountId,
                           gates: Option[Gates] = None,
                           timestamp: Timestamp)
        extends EventPayload

    object Added {
      implicit lazy val encoder: Encoder[Added] = deriveEncoder[Added]
      implicit lazy val decoder: Decoder[Added] = deriveDecoder[Added]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Added] = new RoutingKeyProvider[Added] {
        override def routingKey: String = "system.organization.project.added"
      }
    }
  }

  object Account {
    /**
     * accountId and collaboratorId share the type AccountId, so swapped arguments still compile.
     * Named arguments at call sites keep the two roles apart, and the JSON keys follow these field
     * names.
     */
    final case class Added(accountId: AccountId,
                           collaboratorId: AccountId,
                           organizationId: OrganizationId,
                           timestamp: Timestamp)
        extends EventPayload

    object Added {
      implicit lazy val encoder: Encoder[Added] = deriveEncoder[Added]
      implicit lazy val decoder: Decoder[Added] = deriveDecoder[Added]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Added] = new RoutingKeyProvider[Added] {
        override def routingKey: String = "system.organization.account.added"
      }
    }
  }

  object Organization {
    /**
     * Decoding depends on an implicit codec for OrganizationType.Value being in scope; a JSON
     * value that this codec rejects makes the whole Added payload fail to decode.
     */
    final case class Added(organizationId: OrganizationId,
                           organizationType: OrganizationType.Value,
                           timestamp: Timestamp)
        extends EventPayload

    object Added {
      implicit lazy val encoder: Encoder[Added] = deriveEncoder[Added]
      implicit lazy val decoder: Decoder[Added] = deriveDecoder[Added]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Added] = new RoutingKeyProvider[Added] {
        // The word organization appears twice in this key because the nested object shares the
        // outer object's name.
        override def routingKey: String = "system.organization.organization.added"
      }
    }

    /**
     * accountId is optional. None encodes as JSON null, and a missing or null accountId key
     * decodes back to None, so a Removed event can carry no account at all.
     */
    final case class Removed(accountId: Option[AccountId], organizationId: OrganizationId, timestamp: Timestamp)
        extends EventPayload
    object Removed {
      implicit lazy val encoder: Encoder[Removed] = deriveEncoder[Removed]
      implicit lazy val decoder: Decoder[Removed] = deriveDecoder[Removed]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Removed] = new RoutingKeyProvider[Removed] {
        override def routingKey: String = "system.organization.organization.removed"
      }
    }
  }

  object Member {
    /**
     * emails encodes as a JSON array in sequence order. The field carries any number of addresses,
     * including none; nothing here checks their form or removes duplicates.
     */
    final case class Added(accountId: AccountId,
                           organizationId: OrganizationId,
                           emails: Seq[String],
                           timestamp: Timestamp)
        extends EventPayload

    object Added {
      implicit lazy val encoder: Encoder[Added] = deriveEncoder[Added]
      implicit lazy val decoder: Decoder[Added] = deriveDecoder[Added]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Added] = new RoutingKeyProvider[Added] {
        override def routingKey: String = "system.organization.member.added"
      }
    }

    /**
     * For equal field values, this payload's JSON has exactly the same shape as Member.Added. Only
     * the Scala type and the routing key tell an addition from a removal.
     */
    final case class Removed(accountId: AccountId,
                             organizationId: OrganizationId,
                             emails: Seq[String],
                             timestamp: Timestamp)
        extends EventPayload

    object Removed {
      implicit lazy val encoder: Encoder[Removed] = deriveEncoder[Removed]
      implicit lazy val decoder: Decoder[Removed] = deriveDecoder[Removed]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Removed] = new RoutingKeyProvider[Removed] {
        override def routingKey: String = "system.organization.member.removed"
      }
    }
  }

  object SRM {
    /**
     * The bucket and key are plain Strings that are copied into the JSON as they are; nothing in
     * this type checks their form.
     */
    final case class PenTestReport(organizationId: OrganizationId, s3Bucket: String, s3Key: String, timestamp: Timestamp)
        extends EventPayload

    object PenTestReport {
      implicit lazy val encoder: Encoder[PenTestReport] = deriveEncoder[PenTestReport]
      implicit lazy val decoder: Decoder[PenTestReport] = deriveDecoder[PenTestReport]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[PenTestReport] = new RoutingKeyProvider[PenTestReport] {
        override def routingKey: String = "system.organization.srm.penTestReport"
      }
    }

    /**
     * targetId and targetUrl are independent Options, so a report may name either, both or
     * neither. Each one that is absent encodes as null and decodes back to None.
     */
    final case class DastReport(organizationId: OrganizationId,
                                reportId: DastReportId,
                                s3Bucket: String,
                                s3Key: String,
                                targetId: Option[DastTargetId],
                                targetUrl: Option[DastTargetUrl],
                                timestamp: Timestamp)
        extends EventPayload

    object DastReport {
      implicit lazy val encoder: Encoder[DastReport] = deriveEncoder[DastReport]
      implicit lazy val decoder: Decoder[DastReport] = deriveDecoder[DastReport]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[DastReport] = new RoutingKeyProvider[DastReport] {
        override def routingKey: String = "system.organization.srm.dastReport"
      }
    }
  }

  object ActiveAnalysis {
    /**
     * These marker traits have no members. Being sealed, they can only be extended in this file,
     * so a match over one of them gets an exhaustiveness check. In this file, Success, Fail,
     * Timeout and Cancel are each mixed into one DAST.RunZap result type, and Run into
     * ActiveAnalysis.DAST.RunZap.
     */
    sealed trait ActiveAnalysisSuccessResult
    sealed trait ActiveAnalysisFailResult
    sealed trait ActiveAnalysisTimeoutResult
    sealed trait ActiveAnalysisCancelResult
    sealed trait ActiveAnalysisRun
    /**
     * Unlike the traits above, this one is not sealed, so types in other files may extend it and
     * matches on it get no exhaustiveness check.
     */
    trait ActiveAnalysisQueued

    object DAST {
      /**
       * The identifier field here is analysisId, while DAST.ScheduleZap and the DAST.RunZap
       * results name it activeAnalysisId. The JSON key therefore differs, and copying a value
       * between these payloads must map one field to the other by hand. targetApiAuthHeaders
       * carries header names together with their values.
       */
      final case class RunZap(organizationId: OrganizationId,
                     analysisId: ActiveAnalysisId,
                     targetId: DastTargetId,
                     targetUrl: DastTargetUrl,
                     targetType: Option[DastTargetType.Value],
                     targetApiDefinitionUrl: Option[DastTargetApiDefinitionUrl],
                     targetApiAuthHeaders: Option[Map[DastTargetApiAuthHeaders.Name, DastTargetApiAuthHeaders.Value]],
                     attemptNumber: AttemptNumber,
                     timestamp: Timestamp)
          extends EventPayload with ActiveAnalysisRun

      object RunZap {
        implicit lazy val encoder: Encoder[RunZap] = deriveEncoder[RunZap]
        implicit lazy val decoder: Decoder[RunZap] = deriveDecoder[RunZap]

        /**
         * This key is all lowercase, unlike the mixed-case keys in the top-level DAST group below.
         */
        implicit lazy val routingKeyProvider: RoutingKeyProvider[RunZap] =
          new RoutingKeyProvider[RunZap] {
            override def routingKey: String = "system.organization.activeanalysis.dast.runzap"
          }
      }
      object Target {
        /**
         * Identifies the target only by organization and target id; no URL or type travels with
         * the deletion.
         */
        final case class Deleted(organizationId: OrganizationId,
                                 targetId: DastTargetId,
                                 timestamp: Timestamp)
          extends EventPayload

        object Deleted {
          implicit lazy val encoder: Encoder[Deleted] = deriveEncoder[Deleted]
          implicit lazy val decoder: Decoder[Deleted] = deriveDecoder[Deleted]

          implicit lazy val routingKeyProvider: RoutingKeyProvider[Deleted] =
            new RoutingKeyProvider[Deleted] {
              override def routingKey: String = "system.organization.activeanalysis.dast.target.deleted"
            }
        }
      }
    }
  }

  object DAST {
    /**
     * Has the same fields as ActiveAnalysis.DAST.RunZap, apart from the activeAnalysisId name.
     * Unlike that type, it does not mix in ActiveAnalysisRun, so matches on that trait never see a
     * ScheduleZap.
     */
    final case class ScheduleZap(organizationId: OrganizationId,
                                 activeAnalysisId: ActiveAnalysisId,
                                 targetId: DastTargetId,
                                 targetUrl: DastTargetUrl,
                                 targetType: Option[DastTargetType.Value],
                                 targetApiDefinitionUrl: Option[DastTargetApiDefinitionUrl],
                                 targetApiAuthHeaders: Option[Map[DastTargetApiAuthHeaders.Name, DastTargetApiAuthHeaders.Value]],
                                 attemptNumber: AttemptNumber,
                                 timestamp: Timestamp)
        extends EventPayload

    object ScheduleZap {
      implicit lazy val encoder: Encoder[ScheduleZap] = deriveEncoder[ScheduleZap]
      implicit lazy val decoder: Decoder[ScheduleZap] = deriveDecoder[ScheduleZap]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[ScheduleZap] =
        new RoutingKeyProvider[ScheduleZap] {
          override def routingKey: String = "system.organization.dast.ScheduleZap"
        }
    }

    /**
     * Here RunZap is only a namespace for the four outcome types; the RunZap case class is
     * ActiveAnalysis.DAST.RunZap. Code that imports both DAST objects must qualify the name to get
     * the one it means.
     */
    object RunZap {
      /**
       * This is the only outcome that keeps just the auth header names, as a Set, instead of the
       * name-to-value Map the other variants copy. It adds the report location and reportId, and
       * it has no attemptNumber field.
       */
      final case class RunZapSuccessful(organizationId: OrganizationId,
                                        activeAnalysisId: ActiveAnalysisId,
                                        targetId: DastTargetId,
                                        targetUrl: DastTargetUrl,
                                        targetType: Option[DastTargetType.Value],
                                        targetApiDefinitionUrl: Option[DastTargetApiDefinitionUrl],
                                        targetApiAuthHeaderNames: Option[Set[DastTargetApiAuthHeaders.Name]],
                                        s3Bucket: String,
                                        s3Key: String,
                                        reportId: DastReportId,
                                        timestamp: Timestamp,
                                        duration: Duration)
          extends EventPayload with ActiveAnalysis.ActiveAnalysisSuccessResult

      object RunZapSuccessful {
        implicit lazy val encoder: Encoder[RunZapSuccessful] = deriveEncoder[RunZapSuccessful]
        implicit lazy val decoder: Decoder[RunZapSuccessful] = deriveDecoder[RunZapSuccessful]

        implicit lazy val routingKeyProvider: RoutingKeyProvider[RunZapSuccessful] =
          new RoutingKeyProvider[RunZapSuccessful] {
            override def routingKey: String = "system.organization.dast.RunZap.RunZapSuccessful"
          }
      }

      /**
       * Adds failureReason. Its parameter order differs from the timeout and cancel variants, with
       * attemptNumber last after failureReason and duration. That matters for positional
       * construction but does not change the JSON keys.
       */
      final case class RunZapFailed(organizationId: OrganizationId,
                                    activeAnalysisId: ActiveAnalysisId,
                                    targetId: DastTargetId,
                                    targetUrl: DastTargetUrl,
                                    targetType: Option[DastTargetType.Value],
                                    targetApiDefinitionUrl: Option[DastTargetApiDefinitionUrl],
                                    targetApiAuthHeaders: Option[Map[DastTargetApiAuthHeaders.Name, DastTargetApiAuthHeaders.Value]],
                                    timestamp: Timestamp,
                                    failureReason: FailureReason,
                                    duration: Duration,
                                    attemptNumber: AttemptNumber)
          extends EventPayload with ActiveAnalysis.ActiveAnalysisFailResult

      object RunZapFailed {
        implicit lazy val encoder: Encoder[RunZapFailed] = deriveEncoder[RunZapFailed]
        implicit lazy val decoder: Decoder[RunZapFailed] = deriveDecoder[RunZapFailed]

        implicit lazy val routingKeyProvider: RoutingKeyProvider[RunZapFailed] =
          new RoutingKeyProvider[RunZapFailed] {
            override def routingKey: String = "system.organization.dast.RunZap.RunZapFailed"
          }
      }

      /**
       * Same fields, in the same order, as RunZapCancelled. Only the Scala type, the marker trait
       * and the routing key separate a timeout from a cancellation.
       */
      final case class RunZapTimeout(organizationId: OrganizationId,
                                     activeAnalysisId: ActiveAnalysisId,
                                     targetId: DastTargetId,
                                     targetUrl: DastTargetUrl,
                                     targetType: Option[DastTargetType.Value],
                                     targetApiDefinitionUrl: Option[DastTargetApiDefinitionUrl],
                                     targetApiAuthHeaders: Option[Map[DastTargetApiAuthHeaders.Name, DastTargetApiAuthHeaders.Value]],
                                     timestamp: Timestamp,
                                     duration: Duration,
                                     attemptNumber: AttemptNumber)
          extends EventPayload with ActiveAnalysis.ActiveAnalysisTimeoutResult

      object RunZapTimeout {
        implicit lazy val encoder: Encoder[RunZapTimeout] = deriveEncoder[RunZapTimeout]
        implicit lazy val decoder: Decoder[RunZapTimeout] = deriveDecoder[RunZapTimeout]

        implicit lazy val routingKeyProvider: RoutingKeyProvider[RunZapTimeout] =
          new RoutingKeyProvider[RunZapTimeout] {
            override def routingKey: String = "system.organization.dast.RunZap.RunZapTimeout"
          }
      }

      /**
       * This is the variant that mixes in ActiveAnalysisCancelResult. A match on that sealed trait
       * therefore has exactly this one case in this file.
       */
      final case class RunZapCancelled(organizationId: OrganizationId,
                                       activeAnalysisId: ActiveAnalysisId,
                                       targetId: DastTargetId,
                                       targetUrl: DastTargetUrl,
                                       targetType: Option[DastTargetType.Value],
                                       targetApiDefinitionUrl: Option[DastTargetApiDefinitionUrl],
                                       targetApiAuthHeaders: Option[Map[DastTargetApiAuthHeaders.Name, DastTargetApiAuthHeaders.Value]],
                                       timestamp: Timestamp,
                                       duration: Duration,
                                       attemptNumber: AttemptNumber)
          extends EventPayload with ActiveAnalysis.ActiveAnalysisCancelResult

      object RunZapCancelled {
        implicit lazy val encoder: Encoder[RunZapCancelled] = deriveEncoder[RunZapCancelled]
        implicit lazy val decoder: Decoder[RunZapCancelled] = deriveDecoder[RunZapCancelled]

        implicit lazy val routingKeyProvider: RoutingKeyProvider[RunZapCancelled] =
          new RoutingKeyProvider[RunZapCancelled] {
            override def routingKey: String = "system.organization.dast.RunZap.RunZapCancelled"
          }
      }
    }
  }

  object ContainerScanning {
    /**
     * Carries only the organization and a timestamp; which images to scan is not part of this
     * payload.
     */
    final case class ScheduleOrganizationContainerScanning(organizationId: OrganizationId, timestamp: Timestamp) extends EventPayload
    object ScheduleOrganizationContainerScanning {
      implicit lazy val encoder: Encoder[ScheduleOrganizationContainerScanning] = deriveEncoder[ScheduleOrganizationContainerScanning]
      implicit lazy val decoder: Decoder[ScheduleOrganizationContainerScanning] = deriveDecoder[ScheduleOrganizationContainerScanning]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[ScheduleOrganizationContainerScanning] =
        new RoutingKeyProvider[ScheduleOrganizationContainerScanning] {
          override def routingKey: String = "system.organization.containerScanning.scheduleOrganization"
        }
    }

    /**
     * The image name and tag are separate Strings, each written as its own JSON key. Nothing here
     * joins them or checks that either is non-empty.
     */
    final case class StartContainerScanning(organizationId: OrganizationId, imageName: String, tag: String, timestamp: Timestamp) extends EventPayload
    object StartContainerScanning {
      implicit lazy val encoder: Encoder[StartContainerScanning] = deriveEncoder[StartContainerScanning]
      implicit lazy val decoder: Decoder[StartContainerScanning] = deriveDecoder[StartContainerScanning]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[StartContainerScanning] =
        new RoutingKeyProvider[StartContainerScanning] {
          override def routingKey: String = "system.organization.containerScanning.start"
        }
    }
  }

  object SCA {

    object FailedTrigger {
      /**
       * One event lists any number of organization ids with a single toolId. The list encodes as a
       * JSON array, and an empty Seq becomes [].
       */
      final case class Generic(organizationIds: Seq[OrganizationId], toolId: String, timestamp: Timestamp) extends EventPayload
      object Generic {
        implicit lazy val encoder: Encoder[Generic] = deriveEncoder[Generic]
        implicit lazy val decoder: Decoder[Generic] = deriveDecoder[Generic]

        implicit lazy val routingKeyProvider: RoutingKeyProvider[Generic] =
          new RoutingKeyProvider[Generic] {
            override def routingKey: String = "system.organization.sca.failedTrigger.generic"
          }
      }

      /**
       * cursor is optional. None encodes as null, and a missing or null cursor key decodes to
       * None, so the first event of a listing can leave it out.
       */
      final case class ListProjects(organizationId: OrganizationId, cursor: Option[String], timestamp: Timestamp) extends EventPayload
      object ListProjects {
        implicit lazy val encoder: Encoder[ListProjects] = deriveEncoder[ListProjects]
        implicit lazy val decoder: Decoder[ListProjects] = deriveDecoder[ListProjects]

        implicit lazy val routingKeyProvider: RoutingKeyProvider[ListProjects] =
          new RoutingKeyProvider[ListProjects] {
            override def routingKey: String = "system.organization.sca.failedTrigger.listProjects"
          }
      }

      /**
       * Unlike Generic, this payload is keyed by project ids rather than organization ids, and it
       * carries no organization field at all.
       */
      final case class ToolStatus(projectIds: Seq[ProjectId], toolId: String, timestamp: Timestamp) extends EventPayload
      object ToolStatus {
        implicit lazy val encoder: Encoder[ToolStatus] = deriveEncoder[ToolStatus]
        implicit lazy val decoder: Decoder[ToolStatus] = deriveDecoder[ToolStatus]

        implicit lazy val routingKeyProvider: RoutingKeyProvider[ToolStatus] =
          new RoutingKeyProvider[ToolStatus] {
            override def routingKey: String = "system.organization.sca.failedTrigger.toolStatus"
          }
      }
    }
  }
}
