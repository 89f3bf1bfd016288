package draletra.events.system

import draletra.events._
import io.circe.generic.semiauto._
import io.circe.{Decoder, Encoder}

/**
 * Every event below follows the same shape: a payload, derived circe codecs, and a literal routing
 * key. The keys share the "tracking.analysis." prefix and differ only in the suffix, so each
 * suffix must stay unique per type.
 */
object Tracking {
  object Analysis {
    /**
     * Unlike the other analysis events, this one has no imageName or attemptNumber field.
     * dastTarget is optional here as in the rest, and the derived decoder reads a missing or null
     * key as None.
     */
    case class Orphaned(id: ActiveAnalysisId,
                        `type`: Type.Value,
                        trigger: AnalysisTrigger.Value,
                        organizationId: OrganizationId,
                        dastTarget: Option[DastTarget],
                        toolName: String,
                        orphanedAt: Instant,
                        timestamp: Timestamp)
      extends EventPayload

    object Orphaned {
      /**
       * Semiauto derivation uses the case-class field names as JSON keys. Renaming a field,
       * including the backticked `type` (written as "type"), changes the wire format for both
       * encoding and decoding.
       */
      implicit lazy val encoder: Encoder[Orphaned] = deriveEncoder[Orphaned]
      implicit lazy val decoder: Decoder[Orphaned] = deriveDecoder[Orphaned]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Orphaned] =
        new RoutingKeyProvider[Orphaned] {
          override def routingKey: String = "tracking.analysis.orphaned"
        }
    }

    case class Started(id: ActiveAnalysisId,
                       `type`: Type.Value,
                       trigger: AnalysisTrigger.Value,
                       organizationId: OrganizationId,
                       dastTarget: Option[DastTarget],
                       toolName: String,
                       imageName: String,
                       attemptNumber: Int,
                       startedAt: Instant,
                       timestamp: Timestamp)
      extends EventPayload

    object Started {
      implicit lazy val encoder: Encoder[Started] = deriveEncoder[Started]
      implicit lazy val decoder: Decoder[Started] = deriveDecoder[Started]

      /**
       * These are lazy vals, so the derivation and the instance are created on first use rather
       * than when the companion object initialises.
       */
      implicit lazy val routingKeyProvider: RoutingKeyProvider[Started] =
        new RoutingKeyProvider[Started] {
          override def routingKey: String = "tracking.analysis.started"
        }
    }

    case class Completed(id: ActiveAnalysisId,
                         `type`: Type.Value,
                         trigger: AnalysisTrigger.Value,
                         organizationId: OrganizationId,
                         dastTarget: Option[DastTarget],
                         toolName: String,
                         imageName: String,
                         attemptNumber: Int,
                         completedAt: Instant,
                         timestamp: Timestamp)
      extends EventPayload

    object Completed {
      implicit lazy val encoder: Encoder[Completed] = deriveEncoder[Completed]
      implicit lazy val decoder: Decoder[Completed] = deriveDecoder[Completed]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Completed] =
        new RoutingKeyProvider[Completed] {
          override def routingKey: String = "tracking.analysis.completed"
        }
    }

    case class TimeOut(id: ActiveAnalysisId,
                       `type`: Type.Value,
                       trigger: AnalysisTrigger.Value,
                       organizationId: OrganizationId,
                       dastTarget: Option[DastTarget],
                       toolName: String,
                       imageName: String,
                       attemptNumber: Int,
                       timeOutAt: Instant,
                       timestamp: Timestamp)
      extends EventPayload

    object TimeOut {
      implicit lazy val encoder: Encoder[TimeOut] = deriveEncoder[TimeOut]
      implicit lazy val decoder: Decoder[TimeOut] = deriveDecoder[TimeOut]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[TimeOut] =
        new RoutingKeyProvider[TimeOut] {
          // The suffix is all lowercase "timeout", even though the class is spelled TimeOut.
          override def routingKey: String = "tracking.analysis.timeout"
        }
    }

    case class Cancelled(id: ActiveAnalysisId,
                         `type`: Type.Value,
                         trigger: AnalysisTrigger.Value,
                         organizationId: OrganizationId,
                         dastTarget: Option[DastTarget],
                         toolName: String,
                         imageName: String,
                         attemptNumber: Int,
                         cancelledAt: Instant,
                         timestamp: Timestamp)
      extends EventPayload

    object Cancelled {
      implicit lazy val encoder: Encoder[Cancelled] = deriveEncoder[Cancelled]
      implicit lazy val decoder: Decoder[Cancelled] = deriveDecoder[Cancelled]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Cancelled] =
        new RoutingKeyProvider[Cancelled] {
          override def routingKey: String = "tracking.analysis.cancelled"
        }
    }

    /**
     * failedReason is optional. Decoding accepts a payload without it, and encoding writes null
     * when it is None.
     */
    case class Failed(id: ActiveAnalysisId,
                      `type`: Type.Value,
                      trigger: AnalysisTrigger.Value,
                      organizationId: OrganizationId,
                      dastTarget: Option[DastTarget],
                      toolName: String,
                      imageName: String,
                      attemptNumber: Int,
                      failedAt: Instant,
                      failedReason: Option[String],
                      timestamp: Timestamp)
      extends EventPayload

    object Failed {
      implicit lazy val encoder: Encoder[Failed] = deriveEncoder[Failed]
      implicit lazy val decoder: Decoder[Failed] = deriveDecoder[Failed]

      implicit lazy val routingKeyProvider: RoutingKeyProvider[Failed] =
        new RoutingKeyProvider[Failed] {
          override def routingKey: String = "tracking.analysis.failed"
        }
    }
  }
}
