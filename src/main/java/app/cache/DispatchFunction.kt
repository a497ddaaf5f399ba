/*
 * Implements a one-argument function whose body is chosen by the integer callType given at
 * construction, with target as the object that body works on. Each instance keeps one behaviour
 * for its lifetime: invoke switches on callType, and the public matches and resolveType switch on
 * it again, so calling them directly gives the same result as going through invoke. Codes 0 to 10
 * serve the app's screens: a cached-file predicate, an error forwarder, an animation listener and
 * several state observers that clear finished job references, then show data, progress or an error
 * dialog while the fragment is attached. Codes 11 to 28 plug into Kotlin reflection internals as
 * filters, lookups and factories for descriptors, scopes and annotations, with any other value
 * falling through to the package source lookup. The file-level suppression lets this file
 * reference those internal declarations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.cache

import android.animation.ValueAnimator
import android.view.View
import android.widget.RelativeLayout
import app.ads2.AnalyticsTracker
import app.ads2.InstanceIdHolder
import kotlin.reflect.jvm.internal.impl.name.FqNamesUtilKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.AnnotationsContainerWithConstants
import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationAndConstantLoader
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import app.browse.BrowseFragment2
import app.browse.filter.AppFilterFragment
import app.browse.filter.FilterHistoryFragment
import app.browse.filter.FilteredBrowseFragment
import app.browse.filter.LoadState
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.utils.SmartSet
import app.data.cache.EventFlags
import app.data.cache.FlagStore
import app.data.cache.HistoryLogger
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderKt
import kotlin.reflect.jvm.internal.impl.descriptors.impl.FunctionDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ValueParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDeserializer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDeserializer.ClassKey
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragment
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragmentImpl
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AbstractDeserializedPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope
import app.util.DialogBuilderFactory
import app.intro.GetStartedFragment
import app.intro.NorsaBexFragment
import app.intro.PromptDialogListener
import app.intro.SaveFavoritesFragment
import app.intro.SignupEmailFragment
import app.ui2.DismissAction
import app.ui2.TaggedCallback
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper
import kotlin.reflect.jvm.internal.impl.load.java.NullabilityAnnotationStatesImpl
import kotlin.reflect.jvm.internal.impl.load.java.SpecialGenericSignatures
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.ContextKt
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaTypeParameterResolver
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClassifierType
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.VersionRequirementTable
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClassifierType
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaMethod
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaTypeParameter
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaValueParameter
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.ClassDeclaredMemberIndex
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaTypeParameterDescriptor
import app.settings2.AccountDeleteFragment
import kotlin.reflect.jvm.internal.impl.load.kotlin.MethodSignatureMappingKt
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import app.ui.listeners.MovieInfoFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.api.AppInternalErrorException
import com.welvibex.android.model.filtering.AppsIconsState
import com.welvibex.android.model.filtering.FilterHistoryState
import com.welvibex.android.model.filtering.FilteredContentState
import com.welvibex.android.model.intro.NorsaBexState
import com.welvibex.android.model.intro.WatchlistSaveState
import com.welvibex.android.model.movie.MovieDataState
import com.welvibex.android.model.user.AccountDeleteState
import com.welvibex.android.model.user.UserAuthState
import com.welvibex.androidapp.R
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

/**
 * Single-argument callback whose behaviour is selected by [callType];
 * [target] is the object the selected behaviour works on.
 */
class DispatchFunction(
    val target: Any,
    val callType: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?>
{
    /**
     * Filter used by code 19: the member index's own memberFilter must accept the method first;
     * then every method of a class is kept, while on an interface the re-declared equals(Object),
     * hashCode() and toString() are dropped. Example: an interface declaring equals(String) is
     * kept, because its parameter's class is not java.lang.Object.
     */
    private fun isMemberAccepted(p1: Any?): Boolean
    {
        // Throws ClassCastException if the argument is not a ReflectJavaMethod.
        val method = p1 as ReflectJavaMethod
        if (!((target as ClassDeclaredMemberIndex).memberFilter.invoke(method) as Boolean))
            return false
        // The interface test needs the underlying java.lang.reflect.Method, since only its
        // declaring class says whether the member sits on an interface.
        val declaringClass = (method.member as Method).declaringClass
        if (!declaringClass.isInterface)
            return true

        // members of java.lang.Object re-declared on an interface are skipped
        val isObjectMember = when (method.name.asString()) {
            "equals" -> {
                // singleOrNull gives null for zero or two or more parameters, so equals with any
                // other arity is not treated as the Object member and is kept.
                val parameter = method.valueParameters.singleOrNull() as ReflectJavaValueParameter?
                val classifierType = parameter?.type as? JavaClassifierType
                // A parameter whose type is not a classifier type, such as an array or primitive,
                // means this is not Object's equals.
                if (classifierType == null) {
                    false
                } else {
                    val classifier = (classifierType as ReflectJavaClassifierType).classifier
                    // The classifier may be a type parameter rather than a class, so the JavaClass
                    // check must pass before the name is compared.
                    classifier is JavaClass && (classifier as ReflectJavaClass).fqName.asString() == "java.lang.Object"
                }
            }
            "hashCode" -> method.valueParameters.isEmpty()
            "toString" -> method.valueParameters.isEmpty()
            else -> false
        }
        // Inverted because the filter answers "keep this member".
        return !isObjectMember
    }

    /**
     * Code 23: gets the annotation and constant container for one binary class from the loader
     * held in target; the argument must be a KotlinJvmBinaryClass.
     */
    private fun loadMemberAnnotations(p1: Any?): AnnotationsContainerWithConstants<*, *>
    {
        val kotlinClass = p1 as KotlinJvmBinaryClass
        val loader = target as AbstractBinaryClassAnnotationAndConstantLoader<*, *>
        // The loader visits the methods, constructors and fields of the class with its own member
        // visitor (ReflectKotlinClass.visitMembers) and collects their annotations by signature.
        return loader.loadAnnotationsAndInitializers(kotlinClass)
    }

    /**
     * Code 24: adds the argument to the SmartSet in target; a value already present is not added
     * twice, and invoke returns Unit either way.
     */
    private fun addToSet(p1: Any?)
    {
        (target as SmartSet<Any?>).add(p1)
    }

    /**
     * Code 26: resolveType with callType 26 hits its else branch, so the module is ignored and
     * target is returned as the KotlinType.
     */
    private fun resolveDefaultType(p1: Any?): KotlinType
    {
        return resolveType(p1 as ModuleDescriptor)
    }

    /**
     * Code 27: finds the package fragment for an FqName and initializes it with the provider's
     * components before handing it back, so callers get a fragment ready to use; an unknown
     * package yields null and skips initialization.
     */
    private fun findPackageFragment(p1: Any?): Any?
    {
        val fqName = p1 as FqName
        val provider = target as AbstractDeserializedPackageFragmentProvider
        val fragment = provider.findPackage(fqName)
        if (fragment != null)
            fragment.initialize(provider.components)
        return fragment
    }

    /**
     * Code 28: builds a descriptor for a ClassKey. Fictitious factories are asked first, then
     * black-listed ids are refused, then class data is taken from the key or looked up; a
     * top-level class gets a fresh context from its package fragment, while a nested class reuses
     * its outer class's context. Every failed step returns null rather than throwing.
     */
    private fun createClassDescriptor(p1: Any?): ClassDescriptor?
    {
        val key = p1 as ClassKey
        val deserializer = target as ClassDeserializer
        val components = deserializer.components
        // The first factory returning a non-null class wins, and this runs before the black-list
        // check, so a fictitious class is created even for a black-listed id.
        for (factory in components.fictitiousClassDescriptorFactories) {
            val created = factory.createClass(key.classId)
            if (created != null)
                return created
        }

        val classId = key.classId
        // Black-listed class ids never get a deserialized descriptor.
        if ((ClassDeserializer.Companion as ClassDeserializer.Companion).getBLACK_LIST().contains(classId))
            return null
        // Data carried by the key is preferred; the finder is consulted only when the key has
        // none, and null from both ends the lookup.
        val classData = key.classData ?: components.classDataFinder.findClassData(classId) ?: return null
        // The class data destructures into name resolver, class proto, metadata version and source
        // element, in that order.
        val nameResolver = classData.component1()
        val classProto = classData.component2()
        val metadataVersion = classData.component3()
        val sourceElement = classData.component4()

        val outerClassId = classId.outerClassId
        val context = if (outerClassId == null) {
            // Takes the first fragment of the package that is either not deserialized or whose
            // member scope lists this class's short name, so a deserialized fragment that lacks
            // the class is passed over; with no such fragment the class cannot be built.
            val fragment = PackageFragmentProviderKt.packageFragments(components.packageFragmentProvider, classId.packageFqName)
                .firstOrNull {
                    it !is DeserializedPackageFragment ||
                        (it.getMemberScope() as DeserializedMemberScope).`getClassNames$deserialization`().contains(classId.shortClassName)
                } ?: return null
            // The type table and version requirement table come from the class proto itself; the
            // final argument is passed as null.
            deserializer.components.createContext(
                fragment,
                nameResolver,
                TypeTable(classProto.typeTable),
                (VersionRequirementTable.Companion as VersionRequirementTable.Companion).create(classProto.versionRequirementTable),
                metadataVersion,
                null
            )
        } else {
            // Deserializing the outer class goes back through the deserializer, so for A.B.C the
            // chain resolves A, then B, before C is built; a missing or non-deserialized outer
            // class yields null.
            val outerClass = deserializer.deserializeClass(outerClassId, null) as? DeserializedClassDescriptor
                ?: return null
            // The outer class must declare this short name as a nested class; otherwise no
            // descriptor is created.
            if (!outerClass.`hasNestedClass$deserialization`(classId.shortClassName))
                return null
            // A nested class shares the outer class's deserialization context instead of creating
            // its own.
            outerClass.c
        }
        return DeserializedClassDescriptor(context, classProto, nameResolver, metadataVersion, sourceElement)
    }

    /**
     * Default branch of invoke for any unmatched code: the argument is not read, and a fragment
     * with no container source reports SourceElement.NO_SOURCE.
     */
    private fun packageSource(p1: Any?): SourceElement
    {
        val source = (target as DeserializedPackageFragmentImpl).containerSource
        return source ?: SourceElement.NO_SOURCE
    }

    /**
     * Reached from codes 12 and 15. Code 12 tests the given descriptor; every other code tests
     * target's JVM signature and does not read the argument.
     */
    fun matches(descriptor: CallableMemberDescriptor): Boolean
    {
        when (callType)
        {
            12 ->
            {
                var z: Boolean
                // Only members declared directly count; fake overrides, delegations and
                // synthesized members give false.
                if (descriptor.kind == CallableMemberDescriptor.Kind.DECLARATION) {
                    // Assumes the containing declaration is a class; anything else throws
                    // ClassCastException.
                    val classDescriptor = descriptor.containingDeclaration as ClassDescriptor
                    // True when the owning class's fully qualified name is one the Java-to-Kotlin
                    // class map treats as a mutable collection type.
                    z = JavaToKotlinClassMap.INSTANCE.isMutable(DescriptorUtils.getFqName(classDescriptor))
                } else {
                    z = false
                }
                return z
            }
            else ->
                return (SpecialGenericSignatures.Companion as SpecialGenericSignatures.Companion).getSIGNATURE_TO_JVM_REPRESENTATION_NAME().containsKey(
                    MethodSignatureMappingKt.computeJvmSignature(target as FunctionDescriptorImpl)
                )
        }
    }

    /**
     * Reached from codes 13, 25 and 26. With target INT, code 13 gives the module's built-in Int
     * type and code 25 its IntArray type; any other code returns target unchanged as a KotlinType.
     */
    fun resolveType(module: ModuleDescriptor): KotlinType
    {
        when (callType)
        {
            13 ->
                return module.builtIns.getPrimitiveKotlinType(target as PrimitiveType)
            25 ->
                return module.builtIns.getPrimitiveArrayKotlinType(target as PrimitiveType)
            else ->
                return target as KotlinType
        }
    }

    /**
     * Codes 1 to 10, 21 and 24 return Unit; the rest return the value they compute, which may be
     * null for codes 16, 18, 27 and 28.
     */
    override fun invoke(p1: Any?): Any?
    {
        // Shared return value for the branches that only cause side effects.
        val u = Unit
        when (callType)
        {
            // Predicate over map entries: true when no logo add-on file exists for the entry's
            // numeric key. Reading the key as Number lets Int and Long keys both work.
            0 ->
            {
                val entry = p1 as Map.Entry<*, *>
                return !SourceImageCache.logoAddonFile((entry.key as Number).toLong()).exists()
            }
            1 ->
            {
                // The error is forwarded only while the fragment is attached and active; a null
                // throwable means nothing to report.
                val lifecycle = target as BrowseFragment2
                val e = p1 as Throwable?

                if (lifecycle.isAttachedAndActive())
                    if (e != null)
                        lifecycle.onError(lifecycle.mainActivity, e)

                return u
            }
            2 ->
            {
                // Observer for app icon state. Within one update error wins over loaded icons, and
                // icons win over progress; a state with none of the three changes nothing.
                val state = p1 as AppsIconsState
                val fragment = target as AppFilterFragment

                try {
                    // A job that is finished or absent is dropped, so a later request can start a
                    // new one; this runs before the attached check, so it happens even when the
                    // fragment is gone.
                    if (fragment.job?.isActive != true) fragment.job = null
                    if (fragment.isAttachedAndActive)
                    {
                        val error = state.error
                        if (error != null) {
                            fragment.setFailure(error)
                            // Panel state 3 follows every failure here, including the catch block
                            // below, while state 1 is used only for progress.
                            fragment.setPanelState(fragment.getMainActivity(), 3)
                        }
                        else if (state.appsIcons != null) {
                            var ids = fragment.selectedSourceIds
                            // A null selection is logged and replaced by an empty list so
                            // filtering still runs.
                            if (ids == null) {
                                AnalyticsTracker.logMessage("mSourcesIds is null")
                                ids = ArrayList()
                            }
                            AppFilterFragment.filterAppsForDisplay(fragment, fragment.getMainActivity(), ids, state.appsIcons)
                        }
                        else if (state.progress)
                            fragment.setPanelState(fragment.getMainActivity(), 1)
                    }
                } catch (e: Exception) {
                    // Any exception while handling the state is recorded to Crashlytics and then
                    // shown as an internal error wrapping it, using the same panel state as a
                    // normal failure.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    fragment.setFailure(AppInternalErrorException(e))
                    fragment.setPanelState(fragment.getMainActivity(), 3)
                }

                return u
            }
            3 ->
            {
                // A null state is tolerated: the request reference is still cleaned up, but no UI
                // changes.
                val state = p1 as FilterHistoryState?
                val fragment = target as FilterHistoryFragment
                try {
                    // Clears the request reference once it is no longer active, as in the other
                    // observers.
                    if (fragment.pendingRequest?.isActive != true) fragment.pendingRequest = null
                    if (fragment.isAttachedAndActive() && state != null) {
                        val data = state.data
                        val error = state.error

                        // Error is checked before data, so a state carrying both shows only the
                        // error; load state 3 is set after the error is reported.
                        if (error != null) {
                            val activity = fragment.getMainActivity()
                            fragment.onError(fragment.mainActivity, error)
                            fragment.updateLoadState(activity, 3)
                        }
                        else if (data != null) {
                            // Data reaches the fragment only when no error is present.
                            fragment.onFilterSetsLoaded(fragment.getMainActivity(), data)
                        }
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    fragment.onError(fragment.mainActivity, AppInternalErrorException(e))
                    fragment.updateLoadState(fragment.getMainActivity(), 3)
                }

                return u
            }
            4 ->
            {
                // Same shape as code 3: null states are ignored, error beats data, and a data
                // result passes only its content on.
                val state = p1 as FilteredContentState?
                val fragment = target as FilteredBrowseFragment

                try {
                    if (fragment.contentLoadJob?.isActive != true) fragment.contentLoadJob = null
                    if (fragment.isAttachedAndActive() && state != null)
                    {
                        val data = state.data
                        val error = state.error
                        if (error != null)
                            fragment.handleLoadError(fragment.getMainActivity(), error)
                        else if (data != null)
                            fragment.handleLoadedContent(fragment.getMainActivity(), data.content)
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    fragment.onError(fragment.mainActivity, AppInternalErrorException(e))
                    // Exceptions while handling the state leave the screen in
                    // LoadState.SHOWING_ERROR.
                    fragment.setViewState(fragment.getMainActivity(), LoadState.SHOWING_ERROR)
                }

                return u
            }
            5 ->
            {
                // Animation update listener; nothing moves while the fragment is detached.
                // Example: with pushSpacing 16 and wrapper height 200, value 1.5 gives topMargin
                // 16 + 0.5 × 216 = 124, and value 2.5 pins the image below push1 and sets the
                // wrapper alpha to 0.5.
                val animator = p1 as ValueAnimator
                val fragment = target as GetStartedFragment
                if (fragment.isAttachedAndActive())
                {
                    // 0..1 fades in the second push, 1..2 slides it down, above 2 fades in the first push
                    val floatValue = animator.animatedValue as Float
                    if (floatValue <= 1.0f) {
                        (fragment.binding!!.image as RelativeLayout).alpha = floatValue
                    } else {
                        (fragment.binding!!.image as RelativeLayout).alpha = 1.0f
                        // The layout params are changed in place and then set back on the view, so
                        // the new margin or rule takes effect in the next layout.
                        val params = (fragment.binding!!.image as RelativeLayout).layoutParams as RelativeLayout.LayoutParams
                        if (floatValue <= 2.0f) {
                            params.topMargin = fragment.pushSpacing +
                                ((floatValue - 1) * ((fragment.binding!!.wrapper as RelativeLayout).height + fragment.pushSpacing)).toInt()
                            (fragment.binding!!.image as RelativeLayout).layoutParams = params
                        } else {
                            params.topMargin = fragment.pushSpacing
                            // Past value 2 the image is anchored with a BELOW rule and a fixed
                            // margin instead of the slide offset.
                            params.addRule(RelativeLayout.BELOW, R.id.push1)
                            (fragment.binding!!.image as RelativeLayout).layoutParams = params
                            (fragment.binding!!.wrapper as RelativeLayout).alpha = floatValue - 2
                        }
                    }
                }

                return u
            }
            6 ->
            {
                // Observer for the save state: each finished part empties its pending collection,
                // then the fragment checks whether everything is done.
                val state = p1 as NorsaBexState?
                val fragment = target as NorsaBexFragment
                try {
                    // The state is flagged as observed before any other step, even when the
                    // fragment is detached.
                    state?.observed = true
                    // The stored job reference is dropped once it is no longer active.
                    if (fragment.storedData?.isActive != true) fragment.storedData = null

                    if (fragment.isAttachedAndActive() && state != null)
                    {
                        // Each flag is compared with true, so a null flag counts as not finished
                        // and leaves its pending collection untouched.
                        if (state.favoriteMoviesCompleted == true) fragment.favoriteMovies.clear()
                        if (state.favoriteShowsCompleted == true) fragment.favoriteShows.clear()
                        if (state.appsCompleted == true) fragment.dndChanges.clear()
                        if (state.userHistoryCompleted == true) fragment.currentChange = null
                        if (state.pushNotificationsCompleted == true) fragment.enabledSettings.clear()
                        if (state.emailNotificationsCompleted == true) fragment.disabledSettings.clear()
                        // A reported error is kept on the fragment; a later state without one does
                        // not clear it here.
                        if (state.error != null) fragment.saveError = state.error
                        // Runs on every attached update, so the fragment re-evaluates completion
                        // after each partial result.
                        fragment.checkCompletion()
                    }
                } catch (e: Exception) {
                    // Exceptions end the progress indicator and show an error dialog built from
                    // the exception.
                    AnalyticsTracker.logException(e)
                    fragment.getMainActivity().dismissProgress()
                    DialogBuilderFactory.createErrorDialogFor(fragment.getMainActivity(), e).show()
                }

                return u
            }
            7 ->
            {
                // Observer for saving favorites: finished movie and show parts emit analytics and
                // reset their trackers, then success continues through FlagStore and failure shows
                // a retry dialog.
                val state = p1 as WatchlistSaveState?
                val fragment = target as SaveFavoritesFragment
                try {
                    if (fragment.saveJob?.isActive != true) fragment.saveJob = null

                    if (fragment.isAttachedAndActive() && state != null) {
                        // One set of analytics events is sent per favorite movie; the count is
                        // read once before the loop, so three favorites give three of each event
                        // before the tracker is reset.
                        if (state.favoriteMoviesCompleted == true) {
                            var i = 0
                            val count = EventFlags.INSTANCE.favoriteMovies().size
                            while (i < count) {
                                AnalyticsTracker.sendGaEvent("Sign Up", "Add to Watchlist", "Movie added from recommendations", "", 1)
                                AnalyticsTracker.logFirebaseEvent("FavoriteAdded", null)
                                AnalyticsTracker.logAmplitudeEvent("Watchlist Added", Collections.singletonMap("type", "movie"))
                                ++i
                            }
                            EventFlags.INSTANCE.reset(true)
                        }
                        // Shows are counted from the history logger's watched changes, then that
                        // logger is reset.
                        if (state.favoriteShowsCompleted == true) {
                            val count = HistoryLogger.instance.collectWatchedChanges().size
                            var i = 0
                            while (i < count) {
                                AnalyticsTracker.sendGaEvent("Sign Up", "Add to Watchlist", "Show added from recommendations", "", 1)
                                AnalyticsTracker.logFirebaseEvent("FavoriteAdded", null)
                                AnalyticsTracker.logAmplitudeEvent("Watchlist Added", Collections.singletonMap("type", "show"))
                                ++i
                            }
                            HistoryLogger.instance.reset(true)
                        }
                        // The analytics loops above run before this check, so events are sent even
                        // when the state also carries an error.
                        if (state.error == null) {
                            AnalyticsTracker.logFacebookEvent("FavoriteAdded")
                            // On success loading continues in FlagStore, with a TaggedCallback
                            // using code 2 for this fragment.
                            FlagStore.INSTANCE.load(TaggedCallback(fragment, 2))
                        }
                        else {
                            fragment.getMainActivity().dismissProgress()
                            val errorMsg = DialogBuilderFactory.buildErrorMessage(fragment.getString(R.string.save_favorites_error), state.error)
                            // The retry dialog gets two PromptDialogListener callbacks for this
                            // fragment, with codes 1 and 2.
                            val dialog = DialogBuilderFactory.createRetryDialog(
                                fragment.activity, errorMsg, PromptDialogListener(fragment, 1), PromptDialogListener(fragment, 2)
                            )
                            // The dialog is registered with InstanceIdHolder against this fragment
                            // before it is shown; no dismiss action is attached here.
                            InstanceIdHolder.instance.register(dialog, fragment, null)
                            dialog.show()
                        }
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    fragment.getMainActivity().dismissProgress()
                    DialogBuilderFactory.createErrorDialogFor(fragment.getMainActivity(), e).show()
                }

                return u
            }
            8 ->
            {
                // Observer for sign-up by email; the state is not nullable here, so a null
                // argument throws ClassCastException.
                val state = p1 as UserAuthState
                val fragment = target as SignupEmailFragment

                try {
                    // The job reference is cleared once it is no longer active.
                    if (fragment.job?.isActive != true) fragment.job = null
                    if (fragment.isAttachedAndActive())
                    {
                        val error = state.error
                        // On error the fragment is set back to PENDING before the dialog is shown.
                        // On success, finishSignup runs instead.
                        if (error != null) {
                            fragment.setState(SignupEmailFragment.State.PENDING)
                            val dialog = DialogBuilderFactory.createErrorDialogWithCause(fragment.activity, fragment.getString(R.string.signup_error), error)
                            // The dialog is registered with a DismissAction using code 8 for this
                            // fragment.
                            InstanceIdHolder.instance.register(dialog, fragment, DismissAction(fragment, 8))
                            dialog.show()
                        }
                        else
                            fragment.finishSignup()
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    fragment.getMainActivity().dismissProgress()
                    DialogBuilderFactory.createErrorDialogFor(fragment.getMainActivity(), e).show()
                }

                return u
            }
            9 ->
            {
                // Observer for movie details: states for a different movie id are ignored
                // entirely, so a result from an earlier request cannot overwrite the current
                // movie, and the job reference is left as it is.
                val state = p1 as MovieDataState
                val fragment = target as MovieInfoFragment
                try {
                    if (state.movieId == fragment.movieId)
                    {
                        if (fragment.movieDataJob?.isActive != true) fragment.movieDataJob = null
                        if (fragment.isAttachedAndActive())
                        {
                            val error = state.error
                            if (error != null) {
                                // A cancellation is not treated as a failure: no error is shown
                                // and the view state stays as it is.
                                if (error !is CancellationException) {
                                    fragment.onError(fragment.mainActivity, error)
                                    fragment.updateViewState(fragment.getMainActivity(), false)
                                }
                            }
                            else if (state.movieData != null) {
                                // Loaded data takes priority over the progress flag when both are
                                // present.
                                fragment.onMovieLoaded(state.movieData.movie)
                            }
                            else if (state.progress) {
                                // Progress puts the view into its loading state and shows the main
                                // progress indicator.
                                fragment.updateViewState(fragment.getMainActivity(), true)
                                fragment.mainProgress.visibility = View.VISIBLE
                            }
                        }
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    fragment.onError(fragment.mainActivity, AppInternalErrorException(e))
                    fragment.updateViewState(fragment.getMainActivity(), false)
                }

                return u
            }
            10 ->
            {
                // Observer for account deletion: an error resets the progress visibility to 1 and
                // shows a dialog; success moves to 3 and reloads the main activity.
                val state = p1 as AccountDeleteState
                val fragment = target as AccountDeleteFragment
                try {
                    if (fragment.pendingJob?.isActive != true) fragment.pendingJob = null
                    if (fragment.isAttachedAndActive())
                    {
                        val error = state.error
                        if (error != null)
                        {
                            fragment.updateProgressVisibility(1)
                            val dialog = DialogBuilderFactory.createErrorDialogWithCause(
                                fragment.getMainActivity(), fragment.getString(R.string.account_delete_error), error
                            )
                            // The dialog is registered with a DismissAction using code 9 for this
                            // fragment.
                            InstanceIdHolder.instance.register(dialog, fragment, DismissAction(fragment, 9))
                            dialog.show()
                        }
                        else if (fragment.progressState != 3)
                        {
                            // The progressState check above makes this run once: after the first
                            // success progress is 3, so repeated success states do not reload
                            // again.
                            fragment.updateProgressVisibility(3)
                            fragment.getMainActivity().reloadAfterLogin(false)
                        }
                    }
                } catch (e: Exception) {
                    AnalyticsTracker.logException(e)
                    fragment.updateProgressVisibility(1)
                    // On an exception the progress visibility is set back to 1 and a generic error
                    // dialog is shown.
                    DialogBuilderFactory.createErrorDialogFor(fragment.getMainActivity(), e).show()
                }

                return u
            }
            // Element formatter for printing a collection: the collection itself prints as "(this
            // Collection)", so a collection that contains itself does not recurse; a null element
            // prints as "null" through Kotlin's nullable toString.
            11 ->
                return if (p1 === target) "(this Collection)" else p1.toString()
            12 ->
                return matches(p1 as CallableMemberDescriptor)
            13 ->
                return resolveType(p1 as ModuleDescriptor)
            14 ->
            {
                // Method filter for a reflected class: synthetic methods are always dropped, and
                // for enums so are values() with no parameters and valueOf(String). Example:
                // valueOf(int) on an enum is kept, and values() on a non-enum class is kept.
                val member = p1 as Method
                val hasValues = target as ReflectJavaClass
                // the synthetic values()/valueOf(String) of an enum are left out
                return if (!member.isSynthetic) {
                    !(hasValues.isEnum && (member.name == "values" && member.parameterTypes.isEmpty() || member.name == "valueOf" && java.util.Arrays.equals(
                        member.parameterTypes, arrayOf(
                            String::class.java
                        )
                    )))
                } else {
                    false
                }
            }
            15 ->
                return matches(p1 as CallableMemberDescriptor)
            16 ->
            {
                // Looks up a nullability state for a package from entries keyed by the package
                // itself or by its direct parent; the root package has no parent, so only an exact
                // key can match there, and no match gives null.
                val packageName = p1 as FqName
                val values = (target as NullabilityAnnotationStatesImpl<*>).states
                // entries for the package itself or for its direct parent
                val matching = LinkedHashMap<Any?, Any?>()
                for (entry in values.entries) {
                    val key = entry.key as FqName
                    if (packageName == key || (if (packageName.isRoot()) null else packageName.parent()) == key)
                        matching[entry.key] = entry.value
                }
                var result: Any? = null
                if (matching.isNotEmpty()) {
                    // The entry with the shortest tail relative to the package wins; an exact key
                    // leaves an empty tail of length 0, so it is preferred over the parent key.
                    val closest = matching.entries.minByOrNull {
                        FqNamesUtilKt.tail(it.key as FqName, packageName).asString().length
                    }
                    result = closest?.value
                }
                return result
            }
            17 ->
            {
                val annotation = p1 as JavaAnnotation
                val annotations = target as LazyJavaAnnotations
                // Maps or resolves the Java annotation using the annotations' resolver context and
                // their freshly-supported flag.
                return JavaAnnotationMapper.INSTANCE.mapOrResolveJavaAnnotation(annotation, annotations.c, annotations.areAnnotationsFreshlySupported)
            }
            18 ->
            {
                // Creates a lazy descriptor for a type parameter this resolver knows; an unknown
                // parameter yields null.
                val typeParameter = p1 as ReflectJavaTypeParameter
                val resolver = target as LazyJavaTypeParameterResolver
                val index = resolver.typeParameters[typeParameter] as Int?
                var result: Any? = null
                if (index != null) {
                    val context = resolver.c
                    // A child context is built with this resolver as its type parameter resolver,
                    // keeping the parent's default type qualifiers, then the owner's annotations
                    // supply new default qualifiers.
                    val childContext = LazyJavaResolverContext(
                        context.components, resolver, context.`getDelegateForDefaultTypeQualifiers$descriptors_jvm`()
                    )
                    val owner = resolver.containingDeclaration
                    val annotatedContext = ContextKt.copyWithNewDefaultTypeQualifiers(childContext, owner.annotations)
                    // The descriptor's index is the local index plus the resolver's offset, so
                    // offset 2 and local index 1 give 3.
                    result = LazyJavaTypeParameterDescriptor(annotatedContext, typeParameter, resolver.typeParametersIndexOffset + index, owner)
                }
                return result
            }
            19 ->
                return isMemberAccepted(p1)
            20 ->
            {
                val descriptor = target as LazyJavaClassDescriptor
                // Builds the member scope for the lazy Java class; the argument is not read, and
                // the fourth flag is true only when an additional supertype class descriptor is
                // present.
                return LazyJavaClassMemberScope(
                    descriptor.c,
                    descriptor,
                    descriptor.jClass,
                    descriptor.additionalSupertypeClassDescriptor != null,
                    descriptor.unsubstitutedMemberScope
                )
            }
            21 ->
            {
                val function = p1 as SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder
                val list = arrayOf(JavaTypeQualifiers(NullabilityQualifier.NOT_NULL, null, false, false), JavaTypeQualifiers(NullabilityQualifier.NOT_NULL, null, false, false))
                // Adds one parameter typed java/util/Spliterator to the function being enhanced,
                // with two identical not-null qualifier sets.
                function.parameter("java/util/" + "Spliterator", *list)

                return u
            }
            // Returns the type of the parameter in the given callable at the same index as the
            // target parameter; an index past its parameter list throws.
            22 ->
                return (p1 as CallableMemberDescriptor).valueParameters[(target as ValueParameterDescriptorImpl).index].type
            23 ->
                return loadMemberAnnotations(p1)
            24 ->
            {
                addToSet(p1)
                return u
            }
            25 ->
                return resolveType(p1 as ModuleDescriptor)
            26 ->
                return resolveDefaultType(p1)
            27 ->
                return findPackageFragment(p1)
            28 ->
                return createClassDescriptor(p1)
            else ->
                return packageSource(p1)
        }
    }
}
