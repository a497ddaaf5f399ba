/*
 * Bundles unrelated one-argument callbacks into one function object, with kind picking the branch
 * and receiver and capture cast to whatever that branch needs. Kinds 0 and 1 update browse and
 * continue-watching fragments from a loaded result or a hide outcome. Kinds 2 to 8 serve Java and
 * Kotlin class resolution by finding methods, nested classes, enum entries, package classes and
 * type qualifiers. Higher kinds release a handler callback or a mutex. Kinds 3 and 8 both go
 * through resolveMember, which branches on kind again. The file-level Suppress lets this code
 * reference internal declarations of the libraries it imports.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.browse

import android.app.Dialog
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.collections.builders.ListBuilder
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.collections.collectionSizeOrDefault
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor.EnumEntryClassDescriptors
import com.welvibex.android.Application
import com.welvibex.android.api.AppInternalErrorException
import com.welvibex.android.api.NotLoggedInException
import com.welvibex.android.model.browse.Browse
import com.welvibex.android.model.intro.SimpleEntityChange
import com.welvibex.android.model.user.HistoryHideState
import com.welvibex.android.view.MainActivity
import com.welvibex.androidapp.R
import kotlin.reflect.jvm.internal.impl.load.java.sources.JavaSourceElementFactory
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedAnnotations
import kotlinx.coroutines.android.HandlerContext
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.AbstractSignatureParts.TypeAndDefaultQualifiers
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureParts
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.EnumEntrySyntheticClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import app.intro.ReferenceKind
import kotlin.reflect.jvm.internal.impl.load.java.descriptors.PossiblyExternalAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotationsKt
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMetadataVersion
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.load.java.JavaClassFinder
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType
import kotlin.reflect.jvm.internal.impl.load.java.AbstractAnnotationTypeQualifierResolver
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClassFinder
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectJavaClassFinderKt
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.load.java.lazy.JavaResolverComponents
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope.KotlinClassLookupResult
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope.KotlinClassLookupResult.Found
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope.KotlinClassLookupResult.NotFound
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope.KotlinClassLookupResult.SyntheticClass
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlinx.coroutines.sync.MutexImpl
import kotlin.reflect.jvm.internal.impl.resolve.jvm.SyntheticJavaPartsProvider
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext
import app.util.DialogBuilderFactory
import app.ads2.InstanceIdHolder
import wrap.ErrorReporter

/**
 * Function object shared by several call sites; [kind] selects which behavior runs.
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val capture: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Finds a class-like member of a scope by name and returns null when nothing matches. Kind 3
     * searches a Java class member scope. Every other kind, which from invoke means only 8, reads
     * the enum entries of a deserialized class.
     */
    fun resolveMember(name: Name): ClassDescriptor? {
        var result: ClassDescriptor? = null
        when (kind) {
            3 -> {
                val scope = receiver as LazyJavaClassMemberScope
                // The three sources are tried as an if/else chain. A name listed in the
                // nested-class index never falls through to generated classes or enum entries,
                // even when the finder below returns null for it.
                val contains = (scope.nestedClassIndex.invoke() as Set<*>).contains(name)
                val ownerDescriptor = scope.ownerDescriptor
                if (contains) {
                    val context = capture as LazyJavaResolverContext
                    val classFinder = (context.components as JavaResolverComponents).finder
                    // The owner must have a ClassId, or the !! throws a NullPointerException.
                    // Example: owner a.b.Outer and name Inner give the nested id a.b.Outer.Inner.
                    val ownerId = DescriptorUtilsKt.getClassId(ownerDescriptor)!!
                    val nestedId = ownerId.createNestedClassId(name)
                    val outerClass = scope.jClass
                    // The outer Java class is passed along with the nested id in the request. A
                    // null answer from the finder leaves result null.
                    val javaClass = classFinder.findClass(JavaClassFinder.Request(nestedId, null, outerClass))
                    if (javaClass != null) {
                        val descriptor = LazyJavaClassDescriptor(context, ownerDescriptor, javaClass, null)
                        result = descriptor
                    }
                } else if ((scope.generatedNestedClassNames.invoke() as Set<*>).contains(name)) {
                    val context = capture as LazyJavaResolverContext
                    // The synthetic parts provider appends each class it generates for this name
                    // into this builder, and build() finishes the list before its size is checked.
                    val generated = ListBuilder<ClassDescriptor>()
                    ((context.components as JavaResolverComponents).syntheticPartsProvider as SyntheticJavaPartsProvider)
                        .generateNestedClass(context, ownerDescriptor, name, generated)
                    generated.build()
                    val count = generated.size
                    // Zero generated classes leaves the result null and exactly one is returned.
                    // Two or more with the same name throw IllegalStateException listing them.
                    if (count != 0) {
                        if (count != 1) {
                            throw IllegalStateException("Multiple classes with same name are generated: $generated")
                        }
                        result = generated.single() as ClassDescriptor
                    }
                } else {
                    // Only names present in the enum entry index produce a descriptor; the index
                    // maps an entry name to its Java field.
                    val enumField = (scope.enumEntryIndex.invoke() as Map<*, *>)[name] as JavaField?
                    if (enumField != null) {
                        val context = capture as LazyJavaResolverContext
                        val storage = context.storageManager
                        // The entry's member names are the union of the scope's function and
                        // variable names. They are wrapped in a lock-based lazy value, so the set
                        // is computed from this lambda rather than built here.
                        val compute = { scope.functionNames + scope.variableNames }
                        val lockBased = storage as LockBasedStorageManager
                        val lazyValue = LockBasedStorageManager.LockBasedNotNullLazyValue(lockBased, compute)
                        // Annotations are resolved from the enum field, and the source element is
                        // built from that same field by the context's source element factory.
                        result = EnumEntrySyntheticClassDescriptor.create(
                            context.storageManager,
                            scope.ownerDescriptor,
                            name,
                            lazyValue,
                            LazyJavaAnnotationsKt.resolveAnnotations(context, enumField),
                            ((context.components as JavaResolverComponents).sourceElementFactory as JavaSourceElementFactory).source(enumField)
                        )
                    }
                }
                return result
            }
            else -> {
                // Enum entries of a deserialized class are looked up by name in the protobuf entry
                // map; an unknown name returns null.
                val enumData = receiver as EnumEntryClassDescriptors
                val entry = (enumData.enumEntryProtos as Map<*, *>)[name] as ProtoBuf.EnumEntry?
                if (entry != null) {
                    val owner = capture as DeserializedClassDescriptor
                    // Member names come from the shared enumMemberNames lazy value. The
                    // annotations object is given a lambda that loads the entry's annotations from
                    // the owner's proto container. The entry gets no source element.
                    result = EnumEntrySyntheticClassDescriptor.create(
                        owner.c.storageManager,
                        owner,
                        name,
                        enumData.enumMemberNames as NotNullLazyValue<Set<Name>>,
                        DeserializedAnnotations(owner.c.storageManager) { owner.c.components.annotationAndConstantLoader.loadEnumEntryAnnotations(owner.thisAsProtoContainer, entry).toList() },
                        SourceElement.NO_SOURCE
                    )
                }
                return result
            }
        }
    }

    /**
     * Runs the branch chosen by kind on one argument, casting value, receiver and capture to that
     * branch's types. UI and cleanup kinds return Unit; resolution kinds return a descriptor,
     * collection, qualifiers, Boolean or null.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Kind 0: value is the loaded Browse, receiver the fragment and capture the activity
            // to display it in. Nothing is drawn once the fragment is no longer attached and
            // active.
            0 -> {
                val browse = value as Browse
                val fragment = receiver as BrowseFragment2
                try {
                    if (fragment.isAttachedAndActive()) {
                        // Clearing failure before display keeps an earlier error from lingering
                        // after a successful load.
                        fragment.failure = null
                        fragment.displayBrowse(capture as MainActivity, browse)
                    }
                } catch (e: Exception) {
                    // An exception while displaying is reported, wrapped as the fragment's failure
                    // and shown through showError on the fragment's own mainActivity rather than
                    // the captured one.
                    ErrorReporter.report(e)
                    fragment.failure = AppInternalErrorException(e)
                    val activity: MainActivity = fragment.mainActivity
                    fragment.showError(activity, 3)
                }
                return Unit
            }

            // Kind 1: handles the outcome of hiding a continue-watching item. A state with no
            // error, or an inactive fragment, does nothing.
            1 -> {
                val state = value as HistoryHideState
                val fragment = receiver as ContinueWatchingFragment
                if (fragment.isAttachedAndActive() && state.error != null) {
                    // A not-logged-in error resets the history list state to empty and position 0.
                    // It then opens the dismiss reference screen with the item id, false and the
                    // "Continue Watching - Hide" label.
                    if (state.error is NotLoggedInException) {
                        fragment.historyViewModel.clear()
                        fragment.loadingFlag = false
                        fragment.firstVisiblePosition = 0
                        fragment.lastHistorySize = 0
                        val activity: MainActivity = fragment.mainActivity
                        activity.openReferenceFragment(
                            ReferenceKind.REF_HISTORY_DISMISS,
                            SimpleEntityChange(state.historyItemId, false),
                            "Continue Watching - Hide", false, null
                        )
                    } else {
                        // Any other error shows a dialog with the hide_video_error text and the
                        // cause. The dialog is registered with InstanceIdHolder together with the
                        // fragment before show(), and DeferredAction with 0 is then posted to the
                        // application.
                        val errorDialog: Dialog = DialogBuilderFactory.createErrorDialogWithCause(
                            capture as MainActivity,
                            fragment.getString(R.string.hide_video_error),
                            state.error
                        )
                        InstanceIdHolder.instance.register(errorDialog, fragment, null)
                        errorDialog.show()
                        Application.instance.post(DeferredAction(fragment, 0))
                    }
                }
                return Unit
            }

            // Kind 2 collects methods for an accessor name. When the receiver function already has
            // that name it is the only candidate. Otherwise the scope is searched without builtin
            // magic.
            2 -> {
                val accessorName = value as Name
                val property: DeclarationDescriptor = receiver as SimpleFunctionDescriptor
                val collection: Collection<*>
                if (property.name == accessorName) {
                    collection = listOf(property) as Collection<*>
                } else {
                    val scope = capture as LazyJavaClassMemberScope
                    val list = scope.searchMethodsByNameWithoutBuiltinMagic(accessorName)
                    // plus puts the supertype methods first and the class's own methods after
                    // them; duplicates across the two lists are kept.
                    collection = scope.searchMethodsInSupertypesWithoutBuiltinMagic(accessorName).plus(list)
                }
                return collection
            }

            // Kind 3 resolves a nested class, a generated class or an enum entry of a Java class
            // scope by name.
            3 -> return resolveMember(value as Name)

            4 -> {
                // Look for a compiled Kotlin class first, then fall back to the plain Java class.
                val request = value as LazyJavaPackageScope.FindClassRequest
                val holder = receiver as LazyJavaPackageScope
                val packageName = holder.ownerDescriptor.fqName
                val requestedName = request.name
                // The lookup id joins the scope's package with the requested name, e.g. package
                // a.b and name C give ClassId a.b/C.
                val classId = ClassId(packageName, requestedName)
                val ownContext = holder.c
                var jClass: JavaClass? = request.getJavaClass()
                val found: KotlinClassFinder.Result?
                if (jClass != null) {
                    val kotlinClassFinder = ((capture as LazyJavaResolverContext).components as JavaResolverComponents).kotlinClassFinder
                    val dataFinder = kotlinClassFinder as ReflectKotlinClassFinder
                    val className = (jClass as ReflectJavaClass).fqName.asString()
                    val loadedClass = ReflectJavaClassFinderKt.tryLoadClass(dataFinder.classLoader, className)
                    found = if (loadedClass != null) {
                        val info = (ReflectKotlinClass.Factory as ReflectKotlinClass.Factory).create(loadedClass)
                        if (info != null) KotlinClassFinder.Result.KotlinClass(info, null) else null
                    } else {
                        null
                    }
                } else {
                    val kotlinClassFinder = ((capture as LazyJavaResolverContext).components as JavaResolverComponents).kotlinClassFinder
                    // Without a Java class, the Kotlin finder is asked by ClassId using the
                    // current JVM metadata version.
                    found = (kotlinClassFinder as ReflectKotlinClassFinder).findKotlinClassOrContent(classId, JvmMetadataVersion.INSTANCE)
                }
                val binaryClass = found?.toKotlinJvmBinaryClass()
                val binaryId: ClassId? = if (binaryClass != null) (binaryClass as ReflectKotlinClass).classId else null
                var resolved: Any? = null
                // A binary class whose id is nested or local is skipped entirely and returns null.
                // Only top-level results, or no result at all, go on to the lookup.
                if (binaryId == null || !binaryId.isNestedClass() && !binaryId.isLocal) {
                    var lookup: KotlinClassLookupResult = NotFound()
                    if (binaryClass != null) {
                        val info = binaryClass as ReflectKotlinClass
                        // Only a class file whose header kind is CLASS is deserialized. Other
                        // header kinds become SyntheticClass, which returns null with no Java
                        // fallback. A CLASS whose data cannot be read or deserialized stays
                        // NotFound.
                        if (info.classHeader.kind == KotlinClassHeader.Kind.CLASS) {
                            val resolver = (ownContext.components as JavaResolverComponents).deserializedDescriptorResolver
                            val classData = resolver.`readClassData$descriptors_jvm`(binaryClass)
                            val descriptor: ClassDescriptor? = if (classData == null) {
                                null
                            } else {
                                resolver.components.classDeserializer.deserializeClass(info.classId, classData)
                            }
                            if (descriptor != null) {
                                lookup = Found(descriptor)
                            }
                        } else {
                            lookup = SyntheticClass()
                        }
                    }
                    // Found returns the deserialized descriptor. NotFound falls back to Java,
                    // querying the Java class finder by ClassId when the request held no Java
                    // class.
                    if (lookup is Found) {
                        resolved = lookup.descriptor
                    } else if (lookup !is SyntheticClass) {
                        if (lookup !is NotFound) {
                            throw NoWhenBranchMatchedException()
                        }
                        if (jClass == null) {
                            jClass = ((capture as LazyJavaResolverContext).components as JavaResolverComponents).finder
                                .findClass(JavaClassFinder.Request(classId, null, null))
                        }
                        val fqName = if (jClass != null) (jClass as ReflectJavaClass).fqName else null
                        // A Java class gets a lazy descriptor only when its name is not root and
                        // its parent equals this package's name. a.b.C in package a.b qualifies,
                        // while a.b.Outer.C has parent a.b.Outer and yields null.
                        if (fqName != null && !fqName.isRoot()) {
                            val parent = fqName.parent()
                            val packageFragment = holder.ownerDescriptor
                            if (parent == packageFragment.fqName) {
                                resolved = LazyJavaClassDescriptor(capture as LazyJavaResolverContext, packageFragment, jClass!!, null)
                            }
                        }
                    }
                }
                return resolved
            }

            // Kind 5 returns the qualifiers for a type position index. An entry in the receiver's
            // TypeEnhancementInfo map wins. Next comes the captured array when the index is in
            // range. Anything else gets NONE, including a null receiver or map and a negative
            // index.
            5 -> {
                val index = (value as Number).toInt()
                val qualifierMap = receiver as TypeEnhancementInfo?
                if (qualifierMap != null) {
                    val byIndex = qualifierMap.map as Map<*, *>?
                    if (byIndex != null) {
                        val qualifiers = byIndex[index] as JavaTypeQualifiers?
                        if (qualifiers != null) {
                            return qualifiers
                        }
                    }
                }
                val array = capture as Array<JavaTypeQualifiers>
                // With no map entry and an array of size 2, index 1 reads array[1], while index 2
                // or -1 falls through to NONE.
                if (index >= 0 && index <= array.size - 1) {
                    return array[index]
                }
                return (JavaTypeQualifiers.Companion as JavaTypeQualifiers.Companion).getNONE()
            }

            // Kind 6 returns a Boolean for an annotation and stops at the first rule that matches.
            // The checks run in order: external IDE annotations, Java type-use or bound
            // annotations, then a @Target check for type parameters.
            6 -> {
                val resolver = receiver as SignatureParts
                val type = (capture as TypeAndDefaultQualifiers).type
                val annotation = value as AnnotationDescriptor
                if (annotation is PossiblyExternalAnnotationDescriptor) {
                    // An annotation from external (IDE) annotations always counts.
                    if (annotation.isIdeExternalAnnotation) return true
                }
                val isMarked = annotation is LazyJavaAnnotationDescriptor
                val context = resolver.containerContext
                if (isMarked) {
                    // A Java annotation counts when it is a freshly supported type-use annotation,
                    // or whenever the container is TYPE_PARAMETER_BOUNDS.
                    if ((annotation as LazyJavaAnnotationDescriptor).isFreshlySupportedTypeUseAnnotation) {
                        return true
                    }
                    if (resolver.containerApplicabilityType == AnnotationQualifierApplicabilityType.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                // For a type parameter the annotation also counts when its @Target lists the enum
                // argument TYPE. @Target({TYPE, METHOD}) gives true, while @Target(METHOD) or no
                // @Target at all falls through to false.
                if (type != null && TypeUtils.isTypeParameter(type as KotlinType)) {
                    val qualifierResolver = (context.components as JavaResolverComponents).annotationTypeQualifierResolver
                    val target = qualifierResolver.findAnnotation(annotation, StandardNames.FqNames.target)
                    var targetsType = false
                    if (target != null) {
                        val targetNames = qualifierResolver.enumArguments(target, false)
                        if (!targetNames.none()) {
                            for (targetName in targetNames) {
                                if (targetName == "TYPE") {
                                    targetsType = true
                                    break
                                }
                            }
                        }
                    }
                    if (targetsType) {
                        return true
                    }
                }
                // Anything else gives false, including a null type or a type that is not a type
                // parameter.
                return false
            }

            // Kind 7 expands a type into one TypeAndDefaultQualifiers per type argument. Each is
            // paired with the constructor's parameter at the same position.
            7 -> {
                val pair = value as TypeAndDefaultQualifiers
                val resolver = receiver as SignatureParts
                val skipRaw = resolver.skipRawTypeArguments
                val type = pair.type
                val typeSystem = capture as TypeSystemContext
                // When raw type arguments are skipped, a raw flexible type returns null, so its
                // arguments are never expanded.
                if (skipRaw) {
                    val rawType = if (type != null) {
                        val flexible = typeSystem.asFlexibleType(type)
                        if (flexible != null && typeSystem.isRawType(type)) flexible else null
                    } else {
                        null
                    }
                    if (rawType != null) {
                        return null
                    }
                }
                // A null type, constructor or parameter list also returns null.
                if (type != null) {
                    val constructor = typeSystem.typeConstructor(type)
                    if (constructor != null) {
                        val parameters = typeSystem.getParameters(constructor)
                        if (parameters != null) {
                            val parameterIterable = parameters as Iterable<*>
                            val arguments = typeSystem.getArguments(type) as Iterable<*>
                            val parameterIterator = parameterIterable.iterator()
                            val argumentIterator = arguments.iterator()
                            // Parameters and arguments are walked together, and the loop stops at
                            // the shorter side. The capacity guess is the smaller size, with 10
                            // assumed for an iterable that is not a collection.
                            val size = Math.min(parameterIterable.collectionSizeOrDefault(10), arguments.collectionSizeOrDefault(10))
                            val result = ArrayList<TypeAndDefaultQualifiers>(size)
                            while (parameterIterator.hasNext() && argumentIterator.hasNext()) {
                                val parameter = parameterIterator.next() as TypeParameterMarker
                                val argument = argumentIterator.next() as TypeArgumentMarker
                                val isStar = typeSystem.isStarProjection(argument)
                                val qualifiers = pair.defaultQualifiers
                                // A star projection has no type and carries the outer default
                                // qualifiers unchanged. A real argument merges those defaults with
                                // its own type's annotations. E.g. Map<String, *> yields (String,
                                // merged, K) and (null, defaults, V).
                                val element = if (isStar) {
                                    TypeAndDefaultQualifiers(null, qualifiers, parameter)
                                } else {
                                    val argumentType = typeSystem.getType(argument)
                                    val qualifierResolver: AbstractAnnotationTypeQualifierResolver<AnnotationDescriptor> =
                                        (resolver.containerContext.components as JavaResolverComponents).annotationTypeQualifierResolver
                                    TypeAndDefaultQualifiers(argumentType, qualifierResolver.extractAndMergeDefaultQualifiers(qualifiers, (argumentType as KotlinType).annotations), parameter)
                                }
                                result.add(element)
                            }
                            return result
                        }
                    }
                }
                return null
            }

            // Kind 8 takes the enum-entry path of resolveMember, since that method handles every
            // kind except 3 the same way.
            8 -> return resolveMember(value as Name)

            // Kind 9 and every higher kind cast the value to Throwable and hand it to the cleanup
            // overload below.
            9 -> {
                invoke(value as Throwable)
                return Unit
            }

            else -> {
                invoke(value as Throwable)
                return Unit
            }
        }
    }

    /**
     * Performs cleanup without reading the Throwable. Kind 9 removes the captured Runnable from
     * the receiver HandlerContext's handler. Any other kind unlocks the receiver mutex, passing
     * capture as the owner.
     */
    fun invoke(error: Throwable) {
        when (kind) {
            9 -> (receiver as HandlerContext).handler.removeCallbacks(capture as Runnable)
            else -> (receiver as MutexImpl).unlock(capture)
        }
    }
}
