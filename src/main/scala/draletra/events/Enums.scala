/*
 * Defines the enumerations carried as strings in event payloads, each paired with a circe Encoder
 * and Decoder that map a value to and from a JSON string. Nearly every codec writes the value's
 * name as toString gives it and reads it back with withName, so the JSON text is the declared
 * identifier, case included. DastTargetType differs: it maps its values to lower-case strings
 * through asString and fromString and reports unknown input as a decoding failure. The codecs are
 * lazy implicit vals, so each is built on first use.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

/**
 * Values get ids in declaration order from zero, so Succeed is 0, Failed 1 and Rejected 2;
 * inserting or reordering names changes ids and the ordering of values but not their JSON form.
 */
case object ActionResult extends Enumeration {
  type ActionResult = Value

  val Succeed, Failed, Rejected = Value
  /**
   * Enumeration's toString returns the declared name, so Failed encodes as the JSON string
   * "Failed"; the other toString-based encoders below work the same way.
   */
  implicit lazy val encoder: Encoder[ActionResult] = (action: ActionResult) => Json.fromString(action.toString)
  implicit lazy val decoder: Decoder[ActionResult] =
    // withName matches the name exactly, so "Rejected" decodes but "rejected" does not; an unknown
    // name makes withName throw NoSuchElementException inside map instead of producing a circe
    // DecodingFailure, and the same holds for each decoder built with map below.
    Decoder.decodeString.map(ActionResult.withName)
}

case object AnalysisTrigger extends Enumeration {
  type AnalysisTrigger = Value

  val Scheduled, OnDemand = Value

  implicit lazy val encoder: Encoder[AnalysisTrigger] = (trigger: AnalysisTrigger) => Json.fromString(trigger.toString)
  implicit lazy val decoder: Decoder[AnalysisTrigger] = Decoder.decodeString.map(AnalysisTrigger.withName)
}

case object CoverageGrade extends Enumeration {
  type CoverageGrade = Value

  /**
   * The names are upper case, so the JSON must carry "PASSED" or "FAILED" exactly.
   */
  val PASSED, FAILED = Value

  implicit lazy val encoder: Encoder[CoverageGrade] = (grade: CoverageGrade) => Json.fromString(grade.toString)
  implicit lazy val decoder: Decoder[CoverageGrade] =
    Decoder.decodeString.map(CoverageGrade.withName)
}

case object MetricQualityGrade extends Enumeration {
  type QualityGrade = Value

  val Good, NotGood = Value

  implicit lazy val encoder: Encoder[QualityGrade] = (grade: QualityGrade) => Json.fromString(grade.toString)
  implicit lazy val decoder: Decoder[QualityGrade] =
    Decoder.decodeString.map(MetricQualityGrade.withName)
}

case object PullRequestState extends Enumeration {
  type PullRequestState = Value

  /**
   * Lower-case names, so these values travel as "open" and "merged", and "Open" is not accepted.
   */
  val open, merged = Value

  implicit lazy val encoder: Encoder[PullRequestState] = (state: PullRequestState) => Json.fromString(state.toString)
  implicit lazy val decoder: Decoder[PullRequestState] =
    Decoder.decodeString.map(PullRequestState.withName)
}

case object JobScope extends Enumeration {

  type JobScope = Value
  val All, Coverage = Value

  implicit lazy val encoder: Encoder[JobScope] = (scope: JobScope) => Json.fromString(scope.toString)
  implicit lazy val decoder: Decoder[JobScope] = Decoder.decodeString.map(JobScope.withName)
}

case object JobType extends Enumeration {
  type JobType = Value

  val Commit, RetryCommit, PullRequest, RetryPullRequest, SCA = Value

  implicit lazy val encoder: Encoder[JobType] = (jobType: JobType) => Json.fromString(jobType.toString)
  implicit lazy val decoder: Decoder[JobType] = Decoder.decodeString.map(JobType.withName)
}

case object TaskType extends Enumeration {
  type TaskType = Value

  /**
   * Twenty-four values numbered 0 to 23 in this order, from Algorithm at 0 to AnalysisStatusStore
   * at 23; the line breaks do not affect the numbering.
   */
  val Algorithm, Metric, MetricsOverview, AlgorithmDelta, PullRequestDelta, Churn, Terminator, Blame, Diff, Coverage,
      PullRequestDiff, Event, RemoveDirectories, Goals, Duplication, ProjectOverview, UserOverview, RealTerminator,
      SCATaskCreator, TaskCreator, AstExtraction, ConfigurationReader, CommitAuthors, AnalysisStatusStore = Value

  implicit lazy val encoder: Encoder[TaskType] = (taskType: TaskType) => Json.fromString(taskType.toString)
  implicit lazy val decoder: Decoder[TaskType] = Decoder.decodeString.map(TaskType.withName)
}

object WorkerJobStatus extends Enumeration {
  type WorkerJobStatus = Value

  val Success, Error, Timeout = Value

  implicit lazy val encoder: Encoder[WorkerJobStatus] = (state: WorkerJobStatus) => Json.fromString(state.toString)
  implicit lazy val decoder: Decoder[WorkerJobStatus] =
    Decoder.decodeString.map(WorkerJobStatus.withName)
}

object WorkerFailureReason extends Enumeration {
  type WorkerFailureReason = Value

  /**
   * Timeout and Error also exist in WorkerJobStatus; they are separate values of separate
   * enumerations that share only their JSON text, so each decoder yields its own enumeration's
   * value.
   */
  val Timeout, Error, NoAssignedJob, DuplicateDetected, FailedToStart = Value

  implicit lazy val encoder: Encoder[WorkerFailureReason] = (reason: WorkerFailureReason) => Json.fromString(reason.toString)
  implicit lazy val decoder: Decoder[WorkerFailureReason] =
    Decoder.decodeString.map(WorkerFailureReason.withName)
}

case object TerminationType extends Enumeration {
  type TerminationType = Value

  /**
   * DuplicateDetected has the same name as a WorkerFailureReason value, but the two are distinct
   * values and are not interchangeable.
   */
  val AnalysisCompleted, AnalysisFailed, DuplicateDetected = Value

  implicit lazy val encoder: Encoder[TerminationType] = (terminationType: TerminationType) => Json.fromString(terminationType.toString)
  implicit lazy val decoder: Decoder[TerminationType] =
    Decoder.decodeString.map(TerminationType.withName)
}

case object RequestStatus extends Enumeration {
  type RequestStatus = Value

  val Success, Failure = Value

  implicit lazy val encoder: Encoder[RequestStatus] = (state: RequestStatus) => Json.fromString(state.toString)
  implicit lazy val decoder: Decoder[RequestStatus] =
    Decoder.decodeString.map(RequestStatus.withName)
}

case object RequestType extends Enumeration {
  type RequestType = Value

  val Selective, FullScan, AnalyseMoreCommits = Value

  implicit lazy val encoder: Encoder[RequestType] = (requestType: RequestType) => Json.fromString(requestType.toString)
  implicit lazy val decoder: Decoder[RequestType] =
    Decoder.decodeString.map(RequestType.withName)
}

case object AnalysisType extends Enumeration {
  type AnalysisType = Value

  val StaticCodeAnalysis, DAST = Value

  implicit lazy val encoder: Encoder[AnalysisType] = (analysisType: AnalysisType) => Json.fromString(analysisType.toString)
  implicit lazy val decoder: Decoder[AnalysisType] =
    Decoder.decodeString.map(AnalysisType.withName)
}

case object DastTargetType extends Enumeration {
  type DastTargetType = Value

  val Webapp, OpenAPI, GraphQL = Value

  /**
   * Gives the lower-case wire name used by the encoder; the match covers all three values, so each
   * maps to exactly one string and toString plays no part.
   */
  def asString(t: DastTargetType): String = t match {
    case Webapp => "webapp"
    case OpenAPI => "openapi"
    case GraphQL => "graphql"
  }

  /**
   * Option wraps the input so a null string yields None rather than reaching the match; collect
   * keeps only the three exact lower-case names, so "openapi" gives Some(OpenAPI) while "OpenAPI"
   * or "Webapp" gives None.
   */
  def fromString(s: String): Option[DastTargetType] = Option(s).collect {
    case "openapi" => OpenAPI
    case "webapp" => Webapp
    case "graphql" => GraphQL
  }

  /**
   * contramap adapts the string encoder to this type through asString, writing GraphQL as
   * "graphql" rather than its declared name.
   */
  implicit lazy val encoder: Encoder[DastTargetType] = Encoder.encodeString.contramap[DastTargetType](asString)

  /**
   * emap turns a None from fromString into a Left, so an input such as "soap" gives a
   * DecodingFailure reading "soap is not a valid value for DastTargetType" instead of throwing.
   */
  implicit lazy val decoder: Decoder[DastTargetType] =
    Decoder.decodeString.emap(s => fromString(s).toRight(s"$s is not a valid value for DastTargetType"))
}

case object EventSource extends Enumeration {
  type EventSource = Value

  val API, UI = Value

  implicit lazy val encoder: Encoder[EventSource] = (source: EventSource) => Json.fromString(source.toString)
  implicit lazy val decoder: Decoder[EventSource] =
    Decoder.decodeString.map(EventSource.withName)
}

case object Role extends Enumeration {
  type Role = Value

  /**
   * The second val line continues the same id sequence: RepositoryRead to RepositoryAdmin are 0 to
   * 2 and OrganizationManager to OrganizationMember are 3 to 5, all encoded by name.
   */
  val RepositoryRead, RepositoryWrite, RepositoryAdmin = Value
  val OrganizationManager, OrganizationAdmin, OrganizationMember = Value

  implicit lazy val encoder: Encoder[Role] = (role: Role) => Json.fromString(role.toString)
  implicit lazy val decoder: Decoder[Role] = Decoder.decodeString.map(Role.withName)
}

case object OrganizationType extends Enumeration {
  type OrganizationType = Value

  val Organization, Account = Value

  implicit lazy val encoder: Encoder[OrganizationType] = (organizationType: OrganizationType) => Json.fromString(organizationType.toString)
  implicit lazy val decoder: Decoder[OrganizationType] =
    Decoder.decodeString.map(OrganizationType.withName)
}

object PaymentPlanType extends Enumeration {
  type PaymentPlanType = Value

  val OpenSource, Trial, Paid = Value

  implicit lazy val encoder: Encoder[PaymentPlanType] = (planType: PaymentPlanType) => Json.fromString(planType.toString)
  implicit lazy val decoder: Decoder[PaymentPlanType] =
    Decoder.decodeString.map(PaymentPlanType.withName)
}

case object Provider extends Enumeration {
  type Provider = Value

  val Github, Gitlab, Bitbucket, GithubServerDraletra, GithubServerAutodesk = Value

  implicit lazy val encoder: Encoder[Provider] = (provider: Provider) => Json.fromString(provider.toString)
  implicit lazy val decoder: Decoder[Provider] =
    Decoder.decodeString.map(Provider.withName)
}

case object DraletraProduct extends Enumeration {
  /**
   * The member type is named Product, not after the object, so callers refer to it as
   * DraletraProduct.Product.
   */
  type Product = Value

  val Quality, Coverage = Value

  implicit lazy val encoder: Encoder[Product] = (product: Product) => Json.fromString(product.toString)
  implicit lazy val decoder: Decoder[Product] =
    Decoder.decodeString.map(DraletraProduct.withName)
}

case object CommitGrade extends Enumeration {
  type CommitGrade = Value

  /**
   * Six grades whose JSON form is the name as written, such as "CouldBeBetter" or
   * "WaitingOnAncestor".
   */
  val Awesome, Good, NotGood, CouldBeBetter, Neutral, WaitingOnAncestor = Value

  implicit lazy val encoder: Encoder[CommitGrade] = (grade: CommitGrade) => Json.fromString(grade.toString)
  implicit lazy val decoder: Decoder[CommitGrade] =
    Decoder.decodeString.map(CommitGrade.withName)
}

case object ServerType extends Enumeration {
  type ServerType = Value

  val Generic, Dedicated, StaticIP, SCA = Value

  implicit lazy val encoder: Encoder[ServerType] = (serverType: ServerType) => Json.fromString(serverType.toString)
  implicit lazy val decoder: Decoder[ServerType] =
    Decoder.decodeString.map(ServerType.withName)
}
